package unnamed;

/**
 * The uninstaller's log: log lines go to the output, debug lines only with lax.debug true.
 */
public class UninstallLog {
    public static void log(String message) {
        System.out.println(message);
    }

    public static void debug(String message) {
        FlexeraLog.debug(message);
    }
}
