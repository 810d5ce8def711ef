/*
 * Reports the fixed version 1.0.0 as major, minor and patch numbers.
 */
package unnamed;

/**
 * The product's version.
 */
public class VersionInfo {
    public static int getMajor() {
        return 1;
    }

    public static int getMinor() {
        return 0;
    }

    public static int getPatch() {
        return 0;
    }
}
