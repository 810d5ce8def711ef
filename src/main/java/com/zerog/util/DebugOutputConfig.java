package com.zerog.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Applies lax.stdout.redirect and lax.stderr.redirect: "console" (or nothing) keeps the stream,
 * any other value is a file the stream is appended to.
 */
public class DebugOutputConfig {
    public static void configStdInStdOutStdErrOnSupportedPlatforms() throws IOException {
        PrintStream out = redirect(System.getProperty("lax.stdout.redirect", ""));
        if (out != null) {
            System.setOut(out);
        }
        PrintStream err = redirect(System.getProperty("lax.stderr.redirect", ""));
        if (err != null) {
            System.setErr(err);
        }
    }

    private static PrintStream redirect(String target) throws IOException {
        if (target.trim().length() == 0 || target.trim().equalsIgnoreCase("console")) {
            return null;
        }
        return new PrintStream(new FileOutputStream(target.trim(), true), true);
    }
}
