/*
 * Detects the platform once from os.name, finds the resource folder and keeps process-wide mode
 * flags that callers set.
 */
package com.zerog.util;

import java.io.File;

public class ZGUtil {
    /**
     * Lower-cased once so that the prefix tests ignore case; a missing os.name leaves both flags
     * false.
     */
    private static final String OS = System.getProperty("os.name", "").toLowerCase();
    public static final boolean MACOSX = OS.startsWith("mac");
    public static final boolean WIN32 = OS.startsWith("windows");

    private static boolean runningPure;
    private static boolean runningI5;
    private static boolean runningProjAutoAPI;
    private static boolean designerConsoleMode;

    /** The product's resource folder: the setting ia.resource.dir, else "resource" here. */
    public static File getResourceDirectory() {
        // A relative setting, or the default, is resolved against the working directory.
        return new File(System.getProperty("ia.resource.dir", "resource")).getAbsoluteFile();
    }

    public static void setRunningPure(boolean b) {
        runningPure = b;
    }

    public static void setRunningI5(boolean b) {
        runningI5 = b;
    }

    public static void setRunningProjAutoAPI(boolean b) {
        runningProjAutoAPI = b;
    }

    public static void setDesignerConsoleMode(boolean b) {
        designerConsoleMode = b;
    }
}
