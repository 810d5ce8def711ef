package unnamed;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /** The canonical path, or the absolute one where it cannot be had. */
    public static String getCanonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
