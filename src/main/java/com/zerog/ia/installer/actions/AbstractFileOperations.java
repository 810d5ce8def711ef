/*
 * Holds the settings shared by actions that work on paths already on the target: a source, a
 * destination with an optional rename, an overwrite rule and octal permissions. Path settings are
 * stored with their variables unresolved and substituted each time a getter reads them, so later
 * changes to the variables take effect. The helpers cover the steps of placing a path:
 * createTargetCheck builds a filter of the kind that CopyDirectory.copyDirectory accepts,
 * maybeChmod applies permissions, and registerInstalledFile records the path for the uninstaller.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.FileAction;
import com.zerog.util.IAResourceBundle;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

import unnamed.InstalledDirectoryEntry;
import unnamed.InstalledFileEntry;

/**
 * Base of the actions that work on files already on the target: a source (an existing path, or
 * the file another action installed) and a destination.
 */
public abstract class AbstractFileOperations extends FileAction {
    public static final String permissionKey = "FileOperations";
    /**
     * Both labels are looked up once, when the class loads.
     */
    public static final String UNKNOWN = IAResourceBundle.getValue("Designer.Action.AbstractFileOperations.unknown");
    public static final String NO_NAME = IAResourceBundle.getValue("Designer.Action.AbstractFileOperations.noName");

    /** Overwrite options for a file already at the target. */
    public static final int OVERWRITE = 0;
    public static final int NEVER_OVERWRITE = 1;

    /**
     * The default destination is the install folder, resolved only when getDestination is called.
     */
    private String destination = "$USER_INSTALL_DIR$";
    private String existingFilePath = "";
    private boolean useInstalledFile = false;
    private FileAction targetAction;
    private int folderOptions = 0;
    private boolean renames = false;
    private String destinationRename = "";
    private int overwriteOption = OVERWRITE;
    private String permissions = "";

    public String getDestination() {
        return variableResolver.substitute(destination);
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getExistingFilePath() {
        return variableResolver.substitute(existingFilePath);
    }

    public void setExistingFilePath(String existingFilePath) {
        this.existingFilePath = existingFilePath;
    }

    public boolean getUseInstalledFile() {
        return useInstalledFile;
    }

    public void setUseInstalledFile(boolean useInstalledFile) {
        this.useInstalledFile = useInstalledFile;
    }

    public FileAction getTargetAction() {
        return targetAction;
    }

    public void setTargetAction(FileAction targetAction) {
        this.targetAction = targetAction;
    }

    /** 91: the folder itself goes into the destination. */
    public int getFolderOptions() {
        return folderOptions;
    }

    public void setFolderOptions(int folderOptions) {
        this.folderOptions = folderOptions;
    }

    public boolean getRenames() {
        return renames;
    }

    public void setRenames(boolean renames) {
        this.renames = renames;
    }

    public String getDestinationRename() {
        return destinationRename;
    }

    public void setDestinationRename(String destinationRename) {
        this.destinationRename = destinationRename;
    }

    public int getOverwriteOption() {
        return overwriteOption;
    }

    public void setOverwriteOption(int overwriteOption) {
        this.overwriteOption = overwriteOption;
    }

    /** Octal permissions (such as 755) given to each installed path; empty leaves them. */
    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    /** Accepts a target path that may be written as the overwrite option says. */
    public FileFilter createTargetCheck() {
        // The option is captured when the filter is made, so a later setOverwriteOption does not
        // change a filter already built.
        final int option = overwriteOption;
        return new FileFilter() {
            public boolean accept(File target) {
                return !target.exists() || option == OVERWRITE;
            }
        };
    }

    /** Records an installed file or folder for the uninstaller. */
    public void registerInstalledFile(String path) {
        // The path is tested on disk when this is called, so it must already exist; a missing path
        // is recorded as a file.
        if (new File(path).isDirectory()) {
            addUninstallEntry(new InstalledDirectoryEntry(getInstallComponent(), path, getShouldUninstall(), getRollbackEnabledCancel(), getRollbackEnabledError(), false));
        } else {
            addUninstallEntry(new InstalledFileEntry(getInstallComponent(), path, getShouldUninstall(), getRollbackEnabledCancel(), getRollbackEnabledError()));
        }
    }

    /** Gives the path the action's permissions, where it has any. */
    public void maybeChmod(String path) {
        // Only exactly three octal digits apply; "0755", "75" or an empty string leave permissions
        // unchanged.
        if (permissions == null || !permissions.matches("[0-7]{3}")) {
            return;
        }
        Set<PosixFilePermission> set = new HashSet<PosixFilePermission>();
        PosixFilePermission[] all = PosixFilePermission.values();
        // PosixFilePermission.values() runs owner, group, others, each as read, write, execute;
        // i/3 picks the digit and 4>>(i%3) tests bit 4, 2 or 1. For 755, owner 7 grants all three,
        // and group and others 5 (4|1) grant read and execute.
        for (int i = 0; i < 9; i++) {
            int digit = permissions.charAt(i / 3) - '0';
            if ((digit & (4 >> (i % 3))) != 0) {
                set.add(all[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(new File(path).toPath(), set);
        } catch (IOException | UnsupportedOperationException e) {
            unnamed.DebugLog.log("could not set permissions of " + path + ": " + e.getMessage());
        }
    }
}
