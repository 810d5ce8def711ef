package unnamed;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.util.Vector;

/**
 * The entries of one resource type ("file", "directory", "rpm_or_deb_package") and how to remove
 * one of them.
 */
public class UninstallConstituent {
    private final String type;
    private final Vector entries = new Vector();

    public UninstallConstituent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Vector getEntries() {
        return entries;
    }

    public String getDisplayText(String id) {
        return "Removing " + resolvePath(id);
    }

    public String resolvePath(String id) {
        return VariableManager.getInstance().substitute(id);
    }

    /** The constituent's own prefix for what could not be removed: none, the category's is used. */
    public String getUnableMessagePrefix() {
        return null;
    }

    /** Removes what the id names and returns what could not be removed (null when nothing stayed). */
    public String[] uninstall(String id, Installer installer) {
        for (Object o : entries) {
            UninstallEntry entry = (UninstallEntry) o;
            if (id.equals(entry.getId()) && !entry.getShouldUninstall()) {
                return null;
            }
        }
        if ("rpm_or_deb_package".equals(type)) {
            return removePackage(id) ? null : new String[] {id};
        }
        File f = new File(resolvePath(id));
        if (f.exists() && !f.delete()) {
            return new String[] {f.getPath()};
        }
        return null;
    }

    private static boolean removePackage(String name) {
        String[] command = new File("/usr/bin/dpkg").exists() ? new String[] {"dpkg", "-r", name} : new String[] {"rpm", "-e", name};
        try {
            return new ProcessBuilder(command).inheritIO().start().waitFor() == 0;
        } catch (Exception e) {
            UninstallLog.log("could not run " + command[0] + ": " + e.getMessage());
            return false;
        }
    }
}
