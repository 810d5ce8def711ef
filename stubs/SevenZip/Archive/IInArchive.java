package SevenZip.Archive;

import SevenZip.ArchiveExtractCallback;
import SevenZip.MyRandomAccessFile;

import java.io.IOException;

/**
 * Stand-in for the 7-zip library's open archive interface (no registry serves the changed library).
 */
public interface IInArchive {

    /** 0 when the file is a 7-zip archive that could be read, nonzero otherwise. */
    int Open(MyRandomAccessFile in);

    int size();

    SevenZipEntry getEntry(int index);

    /**
     * Extracts the first num of indices (all entries when indices is null or num is -1) through
     * the callback; testMode nonzero only checks them. 0 when every entry came out.
     */
    int Extract(int[] indices, int num, int testMode, ArchiveExtractCallback callback);

    void close() throws IOException;
}
