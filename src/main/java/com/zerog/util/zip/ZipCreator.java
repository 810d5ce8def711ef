package com.zerog.util.zip;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The archive of custom code: files added under an entry name, each name once.
 */
public class ZipCreator {
    private final ZipOutputStream out;
    private final Set<String> names = new HashSet<>();

    public ZipCreator(ZipOutputStream out) {
        this.out = out;
    }

    /** Adds the file under entryName, unless that name is already in the archive. */
    public void addFile(File file, String entryName) throws IOException {
        if (names.contains(entryName)) {
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        Files.copy(file.toPath(), out);
        out.closeEntry();
        names.add(entryName);
    }
}
