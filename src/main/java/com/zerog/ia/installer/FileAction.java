package com.zerog.ia.installer;

import com.zerog.ia.installer.util.ZGPathManager;

import java.io.File;

import unnamed.UninstallEntry;

/**
 * An action that installs a file: a source (sourcePath + sourceName) and a destination in the
 * install folder.
 */
public class FileAction extends Action {
    private String sourceName = "";
    private String sourcePath = "";
    private String destinationName = "";
    private boolean shouldUninstall = true;
    private boolean rollbackEnabledCancel = true;
    private boolean rollbackEnabledError = true;

    public String makeRawSourcePath() {
        return new File(getSourcePath(), getSourceName()).getPath();
    }

    public String makeSourcePath() {
        return ZGPathManager.getInstance().restorePath(variableResolver.substitute(makeRawSourcePath()));
    }

    /** The entry name of the source inside the installer's resource archive. */
    public String makeZipArchivePath() {
        return "archives/" + Integer.toHexString(makeRawSourcePath().hashCode()) + "/" + getSourceName();
    }

    /** The resolved install folder, ending in a separator. */
    public String getDestinationPath() {
        String path = variableResolver.substitute("$USER_INSTALL_DIR$");
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public String getDestinationName() {
        return destinationName == null || destinationName.length() == 0 ? getSourceName() : destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /** Records an installed file or folder for the uninstaller. */
    public void addUninstallEntry(UninstallEntry entry) {
        getInstaller().getUninstallEntries().addElement(entry);
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /** Private: an action may read its source path its own way. */
    private String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public boolean getShouldUninstall() {
        return shouldUninstall;
    }

    public void setShouldUninstall(boolean shouldUninstall) {
        this.shouldUninstall = shouldUninstall;
    }

    public boolean getRollbackEnabledCancel() {
        return rollbackEnabledCancel;
    }

    public void setRollbackEnabledCancel(boolean rollbackEnabledCancel) {
        this.rollbackEnabledCancel = rollbackEnabledCancel;
    }

    public boolean getRollbackEnabledError() {
        return rollbackEnabledError;
    }

    public void setRollbackEnabledError(boolean rollbackEnabledError) {
        this.rollbackEnabledError = rollbackEnabledError;
    }
}
