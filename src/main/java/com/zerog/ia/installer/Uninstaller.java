/*
 * Reverses an install from the three files that Main saved in an uninstall folder. It restores the
 * saved variables, reloads the project, and sorts the recorded entries so that deeper paths come
 * first. It then runs one uninstall action for each resource type, in the fixed order of TYPES,
 * and logs the collected results. The uninstall folder and the instance's registry record go last,
 * so a failed load of any saved file throws before anything is removed.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.ExecuteUninstallAction;
import com.zerog.ia.installer.actions.ExecuteUninstallCategoryNativePackages;
import com.zerog.ia.installer.uninstall.Category;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.ProductDescriptor;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import unnamed.InstallerRepository;
import unnamed.UninstallConstituent;
import unnamed.UninstallEntry;
import unnamed.UninstallLog;

/**
 * The uninstaller: given the uninstall folder of an installed instance, removes what its install
 * recorded, files first, then folders (deepest first), then native packages.
 */
public class Uninstaller {
    /**
     * Array order is removal order; index 2, native packages, gets its own action class in
     * uninstall.
     */
    private static final String[] TYPES = {"file", "directory", "rpm_or_deb_package"};
    private static Uninstaller instance;

    public String uninstallDir;
    /**
     * True when the uninstall folder is the install folder itself, compared as absolute paths.
     */
    public boolean installDirIsUninstallDir;
    public Vector excludedDirectories = new Vector();
    public Vector results = new Vector();
    public Vector resultFiles = new Vector();
    public Vector deferredActions = new Vector();
    public Vector specialUninstallResources = new Vector();
    private Installer installer;

    /**
     * Lazily created singleton; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized Uninstaller getInstance() {
        if (instance == null) {
            instance = new Uninstaller();
        }
        return instance;
    }

    public Installer getInstaller() {
        return installer;
    }

    public void setItemDisplayText(String text) {
        UninstallLog.log(text);
    }

    /** The uninstaller's .app folder on macOS; there is none elsewhere. */
    public String getUninstallerDotAppDirectory() {
        return null;
    }

    public static void main(String[] args) throws Exception {
        // Exactly one argument is accepted; exit code 2 means wrong usage, 1 means uninstall
        // answered false.
        if (args.length != 1) {
            System.err.println("usage: Uninstaller <uninstall folder of an installed instance>");
            System.exit(2);
        }
        System.exit(getInstance().uninstall(new File(args[0]).getAbsoluteFile()) ? 0 : 1);
    }

    /** Removes the instance whose uninstall folder this is; true when nothing stayed. */
    public boolean uninstall(File dir) throws Exception {
        VariableManager variables = VariableManager.getInstance();
        Vector entries = (Vector) InstallerRepository.load(new File(dir, Main.ENTRIES_FILE));
        Map saved = (Map) InstallerRepository.load(new File(dir, Main.VARIABLES_FILE));
        // Saved values overwrite any already set, unlike
        // RunTimeUpgradeManager.initVarSerializedFromInstaller, which only fills in missing ones.
        for (Iterator i = saved.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            variables.setVariable((String) e.getKey(), e.getValue());
        }
        installer = InstallerRepository.loadInstaller(new File(dir, Main.SCRIPT));
        uninstallDir = dir.getPath();
        installDirIsUninstallDir = dir.equals(new File(variables.substitute("$USER_INSTALL_DIR$")).getAbsoluteFile());
        // The outcome starts as SUCCESS and is read back after the actions run; any other value
        // there makes uninstall answer false.
        variables.setVariable("$UNINSTALL_SUCCESS$", "SUCCESS");
        // Deeper ids sort first, so a/b/c (3 parts) comes before a/b (2 parts); the sort is
        // stable, so entries of equal depth keep their saved order.
        Collections.sort(entries, new Comparator() {
            public int compare(Object a, Object b) {
                return depth((UninstallEntry) b) - depth((UninstallEntry) a);
            }
        });
        // Each type gets a category with one constituent holding that type's entries in sorted
        // order; a type with no entries starts no action.
        for (int t = 0; t < TYPES.length; t++) {
            Category category = new Category(TYPES[t]);
            UninstallConstituent constituent = new UninstallConstituent(TYPES[t]);
            for (Object o : entries) {
                if (TYPES[t].equals(((UninstallEntry) o).getType())) {
                    constituent.getEntries().addElement(o);
                }
            }
            if (constituent.getEntries().isEmpty()) {
                continue;
            }
            category.getConstituents().addElement(constituent);
            ExecuteUninstallAction action = t == 2 ? new ExecuteUninstallCategoryNativePackages() : new ExecuteUninstallAction();
            action.setResourceType(TYPES[t]);
            action.startUninstallAction(category);
        }
        for (Object result : results) {
            UninstallLog.log(result.toString());
        }
        String outcome = variables.substitute("$UNINSTALL_SUCCESS$");
        UninstallLog.log("UNINSTALL_SUCCESS: " + outcome);
        // The uninstall folder is removed after its files have been read, and the registry record
        // is removed by the same path that Main stored as uninstallerLocation.
        delete(dir);
        Vector<ProductDescriptor> registry = ProductDescriptor.loadRegistry();
        ProductDescriptor.removeInstance(registry, dir.getPath());
        ProductDescriptor.saveRegistry(registry);
        return "SUCCESS".equals(outcome);
    }

    private static int depth(UninstallEntry entry) {
        // Both '/' and '\' count as separators, so ids from either platform get the same depth.
        return entry.getId().split("[/\\\\]").length;
    }

    /**
     * Children are removed first because File.delete cannot remove a non-empty folder; listFiles
     * returns null for a plain file, which ends the recursion. Failed deletions are not reported.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
