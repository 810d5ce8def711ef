package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.util.zip.ZipCreator;

import java.io.File;

/**
 * Adds a piece's custom code files to the build's archive of custom code.
 */
public class CustomCodeZipper {

    /** Adds dir/fileName under fileName; a failure is reported against the piece. */
    public static void addFile(ZipCreator zipper, InstallPiece piece, String dir, String fileName) {
        try {
            zipper.addFile(new File(dir, fileName), fileName);
        }
        catch (Exception e) {
            BuildErrorReporter.getInstance().reportError(piece.getVisualNameSelf(), null, null, "Could not add " + new File(dir, fileName) + ": " + e);
        }
    }
}
