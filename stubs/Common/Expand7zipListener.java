package Common;

/**
 * Stand-in for the listener interface of the changed 7-zip library (no registry serves it): what an
 * extraction reports to the action that started it.
 */
public interface Expand7zipListener {

    /** count of total bytes extracted so far. */
    void updateProgress(long count, long total);

    /** 0 ok, 1 unsupported method, 2 CRC error, 3 data error, 4 other. */
    void updateStatus(short status);

    /** An extracted path; isDirectory tells a folder from a file. */
    void updateRegistry(String path, boolean isDirectory);
}
