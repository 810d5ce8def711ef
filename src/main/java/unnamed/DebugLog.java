package unnamed;

/**
 * The installer's debug output.
 */
public class DebugLog {
    public static void log(String message) {
        System.err.println(message);
    }
}
