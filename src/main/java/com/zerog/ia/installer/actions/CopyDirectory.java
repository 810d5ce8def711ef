/*
 * Copies the contents of a source folder into a destination folder. It walks the tree depth first,
 * creating missing subfolders before copying into them, and collects the created paths in order,
 * so each folder comes before anything it holds. Files that the check refuses are left untouched
 * and left off the returned list.
 */
package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
 * Copies a folder tree.
 */
public class CopyDirectory {
    /**
     * Copies src into the folder destPath and returns the paths it created, each folder before
     * what it holds. A target that targetCheck refuses is left as it is.
     */
    public static Vector copyDirectory(File src, String destPath, boolean recursive, boolean keepModified, FileFilter targetCheck, boolean listFolders) throws IOException {
        Vector created = new Vector();
        copy(src, new File(destPath), recursive, keepModified, targetCheck, listFolders, created);
        return created;
    }

    private static void copy(File src, File dst, boolean recursive, boolean keepModified, FileFilter targetCheck, boolean listFolders, Vector created) throws IOException {
        // A null listing means src is not a readable folder; this also applies to nested folders
        // during recursion.
        File[] children = src.listFiles();
        if (children == null) {
            throw new IOException("not a folder: " + src);
        }
        for (int i = 0; i < children.length; i++) {
            File target = new File(dst, children[i].getName());
            if (children[i].isDirectory()) {
                // Without recursion, subfolders are skipped entirely and only the top-level files
                // are copied.
                if (!recursive) {
                    continue;
                }
                // An existing folder is reused and never listed; only folders created here are
                // listed, and only when listFolders is set.
                if (!target.isDirectory()) {
                    if (!target.mkdirs()) {
                        throw new IOException("could not create " + target);
                    }
                    if (listFolders) {
                        created.addElement(target.getPath());
                    }
                }
                copy(children[i], target, recursive, keepModified, targetCheck, listFolders, created);
            } else if (targetCheck == null || targetCheck.accept(target)) {
                if (keepModified) {
                    Files.copy(children[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                } else {
                    Files.copy(children[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // Copied files are always listed, whatever listFolders says.
                created.addElement(target.getPath());
            }
        }
    }
}
