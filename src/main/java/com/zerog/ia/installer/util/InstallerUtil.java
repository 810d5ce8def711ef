/*
 * Creates a folder path by recursing up to the nearest existing ancestor and then making each
 * missing folder on the way back down; where asked, it appends an InstalledDirectoryEntry to the
 * current installer's uninstall entries for each folder it makes.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.IOException;

import unnamed.InstalledDirectoryEntry;

public class InstallerUtil {
    /**
     * Makes the folder and its missing parents, recording each folder it made for the uninstaller
     * of the installer in memory.
     */
    public static void createDirectories(File dir, InstallComponent component, boolean recordCreated, boolean isRoot, boolean unused, boolean shouldUninstall, boolean rollbackCancel, boolean rollbackError, boolean logCreated, int permissions) throws Exception {
        File absolute = dir.getAbsoluteFile();
        if (absolute.isDirectory()) {
            return;
        }
        // Parents are made first, so their uninstall entries come before their children's.
        if (absolute.getParentFile() != null) {
            createDirectories(absolute.getParentFile(), component, recordCreated, isRoot, unused, shouldUninstall, rollbackCancel, rollbackError, logCreated, permissions);
        }
        // A failure stops here, and the ancestors already made stay on disk and in the uninstall
        // list.
        if (!absolute.mkdir()) {
            throw new IOException("could not create " + absolute);
        }
        if (recordCreated) {
            Installer.getCurrent().getUninstallEntries().addElement(new InstalledDirectoryEntry(component, absolute.getPath(), shouldUninstall, rollbackCancel, rollbackError, isRoot));
        }
    }
}
