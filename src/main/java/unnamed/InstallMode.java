package unnamed;

/**
 * How the running install talks to the user; set by the runtime's start.
 */
public class InstallMode {
    private static boolean silent = false;

    public static boolean isSilent() {
        return silent;
    }

    public static void setSilent(boolean isSilent) {
        silent = isSilent;
    }
}
