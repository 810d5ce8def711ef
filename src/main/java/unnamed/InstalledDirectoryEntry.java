package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * A folder the install made; the uninstall removes it once it is empty.
 */
public class InstalledDirectoryEntry extends UninstallEntry {
    public InstalledDirectoryEntry() {
    }

    public InstalledDirectoryEntry(InstallComponent component, String path, boolean shouldUninstall, boolean rollbackEnabledCancel, boolean rollbackEnabledError, boolean isRoot) {
        super("directory", component, path, shouldUninstall);
    }
}
