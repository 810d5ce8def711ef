package com.zerog.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries of the installer's resource archive, Resource1.zip, which sits at the root of a
 * jar on the class path.
 */
public class ZGExternalMediaLoader {
    public static final String RESOURCE_ARCHIVE = "Resource1.zip";

    private static final ZGExternalMediaLoader instance = new ZGExternalMediaLoader();
    private ZipFile archive;

    /** An entry of the resource archive. */
    public static class Entry {
        private final ZipFile zip;
        private final ZipEntry entry;

        Entry(ZipFile zip, ZipEntry entry) {
            this.zip = zip;
            this.entry = entry;
        }

        public InputStream getInputStream() throws IOException {
            return zip.getInputStream(entry);
        }
    }

    public static ZGExternalMediaLoader getInstance() {
        return instance;
    }

    public synchronized Entry getEntry(String name) throws IOException {
        if (archive == null) {
            // Copied once to a temporary file, so that entries can be read in any order.
            try (InputStream in = ZGExternalMediaLoader.class.getClassLoader().getResourceAsStream(RESOURCE_ARCHIVE)) {
                if (in == null) {
                    throw new IOException("No " + RESOURCE_ARCHIVE + " on the class path");
                }
                File copy = File.createTempFile("Resource1", ".zip");
                copy.deleteOnExit();
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                archive = new ZipFile(copy);
            }
        }
        ZipEntry entry = archive.getEntry(name);
        if (entry == null) {
            throw new IOException("No entry " + name + " in " + RESOURCE_ARCHIVE);
        }
        return new Entry(archive, entry);
    }
}
