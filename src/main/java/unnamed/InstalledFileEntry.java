package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * A file the install put on the system.
 */
public class InstalledFileEntry extends UninstallEntry {
    public InstalledFileEntry() {
    }

    public InstalledFileEntry(InstallComponent component, String path, boolean shouldUninstall, boolean rollbackEnabledCancel, boolean rollbackEnabledError) {
        super("file", component, path, shouldUninstall);
    }
}
