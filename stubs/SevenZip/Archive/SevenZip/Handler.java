/*
 * Open fills the entry list from the archive that size, getEntry and Extract read; Extract passes
 * the selected entries, or all of them, to the callback.
 */
package SevenZip.Archive.SevenZip;

import SevenZip.Archive.IInArchive;
import SevenZip.Archive.SevenZipEntry;
import SevenZip.ArchiveExtractCallback;
import SevenZip.MyRandomAccessFile;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 7-zip library's 7z format handler (no registry serves the changed library);
 * commons-compress SevenZFile reads the archive.
 */
public class Handler implements IInArchive {
    private SevenZFile file;
    private final List<SevenZipEntry> entries = new ArrayList<>();

    public int Open(MyRandomAccessFile in) {
        try {
            file = SevenZFile.builder().setSeekableByteChannel(in.getChannel()).get();
            for (SevenZArchiveEntry e : file.getEntries()) {
                entries.add(new SevenZipEntry(file, e));
            }
            return 0;
        }
        catch (IOException e) {
            return 1;
        }
    }

    public int size() {
        return entries.size();
    }

    public SevenZipEntry getEntry(int index) {
        return entries.get(index);
    }

    public int Extract(int[] indices, int num, int testMode, ArchiveExtractCallback callback) {
        List<SevenZipEntry> items = new ArrayList<>(entries);
        if (indices != null && num != -1) {
            items.clear();
            for (int i = 0; i < num; i++) {
                items.add(entries.get(indices[i]));
            }
        }
        return callback.extract(items, testMode != 0);
    }

    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }
}
