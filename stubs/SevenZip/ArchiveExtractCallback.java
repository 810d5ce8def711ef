package SevenZip;

import Common.Expand7zipListener;

import SevenZip.Archive.IInArchive;
import SevenZip.Archive.SevenZipEntry;

import org.tukaani.xz.UnsupportedOptionsException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Stand-in for the 7-zip library's extract callback as its maker changed it (output path, listener,
 * silent mode); no registry serves it. It writes each entry under the output path, keeping folders,
 * and reports progress, status and every extracted path to its listener.
 */
public class ArchiveExtractCallback {
    public int NumErrors = 0;

    private String outPath;
    private Expand7zipListener listener;
    private long done;
    private long total;

    public void setOutFilePath(String outPath) {
        this.outPath = outPath;
    }

    /** Total for the progress: the uncompressed size of every entry. */
    public void Init(IInArchive archive) {
        total = 0;
        for (int i = 0; i < archive.size(); i++) {
            total += archive.getEntry(i).getSize();
        }
    }

    public void addSevenZipExtractOperationlistener(Expand7zipListener listener) {
        this.listener = listener;
    }

    /** This replacement never prompts (existing files are overwritten, no passwords), silent or not. */
    public void setSilentMode(boolean silent) {
    }

    /**
     * Called by the handler: extracts the items (test: only reads them). Each failure counts in
     * NumErrors and reports its status; a clean run reports 0. Returns 0 when every item came out.
     */
    public int extract(List<SevenZipEntry> items, boolean test) {
        for (SevenZipEntry item : items) {
            File f = new File(outPath, item.getName());
            short status;
            if (item.isDirectory()) {
                status = test || makeDirs(f) ? 0 : (short) 4;
            }
            else {
                status = test || makeDirs(f.getParentFile()) ? write(item, f, test) : 4;
                if (!test && f.exists()) {
                    listener.updateRegistry(f.getPath(), false);
                }
            }
            if (status != 0) {
                NumErrors++;
                listener.updateStatus(status);
            }
        }
        if (NumErrors == 0) {
            listener.updateStatus((short) 0);
        }
        return NumErrors == 0 ? 0 : 1;
    }

    /** Makes the missing folders of dir, reporting each as a directory. */
    private boolean makeDirs(File dir) {
        if (dir.isDirectory()) {
            return true;
        }
        if (!makeDirs(dir.getParentFile()) || !dir.mkdir()) {
            return false;
        }
        listener.updateRegistry(dir.getPath(), true);
        return true;
    }

    private short write(SevenZipEntry item, File f, boolean test) {
        OutputStream out;
        try {
            out = test ? OutputStream.nullOutputStream() : new FileOutputStream(f);
        }
        catch (IOException e) {
            return 4;
        }
        try (out; InputStream in = item.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                listener.updateProgress(done, total);
            }
            return 0;
        }
        catch (IOException e) {
            String m = String.valueOf(e.getMessage());
            return (short) (m.startsWith("Unsupported") || e instanceof UnsupportedOptionsException ? 1 : m.startsWith("Checksum") ? 2 : 3);
        }
    }
}
