/*
 * Keeps one process-wide list of build error lines and echoes each line to standard error as it is
 * added.
 */
package unnamed;

import java.util.Vector;

/**
 * Collects the errors of a build.
 */
public class BuildErrorReporter {
    private static final BuildErrorReporter instance = new BuildErrorReporter();
    private final Vector<String> errors = new Vector<String>();

    public static BuildErrorReporter getInstance() {
        return instance;
    }

    public void reportError(String piece, String file, String detail, String message) {
        // Only the piece and the message make up the line.
        String line = piece + ": " + message;
        errors.addElement(line);
        System.err.println("Build error: " + line);
    }

    public Vector<String> getErrors() {
        return errors;
    }
}
