package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * One thing that an install left on the system and its uninstall removes: its id is a path for
 * files and folders, a package name for native packages.
 */
public class UninstallEntry {
    private String id;
    private String type;
    private boolean shouldUninstall = true;

    public UninstallEntry() {
    }

    protected UninstallEntry(String type, InstallComponent component, String id, boolean shouldUninstall) {
        this.type = type;
        this.id = id;
        this.shouldUninstall = shouldUninstall;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getShouldUninstall() {
        return shouldUninstall;
    }

    public void setShouldUninstall(boolean shouldUninstall) {
        this.shouldUninstall = shouldUninstall;
    }

    /** Deferred entries are removed after the uninstaller ends; none is here. */
    public boolean isDeferred() {
        return false;
    }
}
