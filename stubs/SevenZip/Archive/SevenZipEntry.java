package SevenZip.Archive;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the 7-zip library's archive entry (no registry serves the changed library): an
 * entry of a commons-compress SevenZFile.
 */
public class SevenZipEntry {
    private final SevenZFile file;
    private final SevenZArchiveEntry entry;

    public SevenZipEntry(SevenZFile file, SevenZArchiveEntry entry) {
        this.file = file;
        this.entry = entry;
    }

    public String getName() {
        return entry.getName();
    }

    public boolean isDirectory() {
        return entry.isDirectory();
    }

    /** Uncompressed size. */
    public long getSize() {
        return entry.getSize();
    }

    /** Not known per entry: commons-compress keeps packed sizes per block of entries. */
    public long getCompressedSize() {
        return 0;
    }

    /** The uncompressed content. */
    public InputStream getInputStream() throws IOException {
        return entry.hasStream() ? file.getInputStream(entry) : InputStream.nullInputStream();
    }
}
