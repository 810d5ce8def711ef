package unnamed;

/**
 * The launcher's log: debug lines only when the system property lax.debug is true.
 */
public class FlexeraLog {
    public static void debug(String message) {
        if (Boolean.getBoolean("lax.debug")) {
            System.out.println(message);
        }
    }

    public static void error(String message) {
        System.err.println(message);
    }
}
