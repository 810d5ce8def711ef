/*
 * Runs an install from the command line: arguments and launcher properties set the silent flag and
 * installer variables, then the project read from the class path supplies the actions, which run
 * in order. Variables live in the shared VariableManager singleton, so -D values given on the
 * command line are in place before USER_INSTALL_DIR is defaulted and before any action substitutes
 * them. After the actions, writeUninstallData must run before register, because the registry
 * record stores the uninstall folder that it returns. The exit code is 0 only when every action
 * that ran returned no status or a successful one.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.InstallerUtil;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.ProductDescriptor;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.InstallMode;
import unnamed.InstalledFileEntry;
import unnamed.InstallerRepository;
import unnamed.ProgressEvent;

/**
 * The installer runtime: runs the actions of the project on the class path
 * (InstallScript.iap_xml), then leaves the uninstall data in the install folder and records the
 * instance in the registry of installed products.
 * Arguments: "-i silent" shows no panel; "-DNAME=value" sets an installer variable.
 */
public class Main {
    /**
     * Resource name of the project; it is read from the class path and also saved under this name
     * in the uninstall folder, where Uninstaller loads it back.
     */
    public static final String SCRIPT = "InstallScript.iap_xml";
    /**
     * These three names are shared with Uninstaller and RunTimeUpgradeManager, which read the same
     * files from an instance's uninstall folder.
     */
    public static final String UNINSTALL_FOLDER = "_uninstall";
    public static final String ENTRIES_FILE = "uninstall.xml";
    public static final String VARIABLES_FILE = "variables.xml";

    /**
     * Last percentage that showProgress printed; starting at -1 makes the first event print, even
     * at 0%.
     */
    private static int shownPercent = -1;

    public static void main(String[] args) throws Exception {
        System.exit(run(args));
    }

    public static int run(String[] args) throws Exception {
        VariableManager variables = VariableManager.getInstance();
        // A missing property reads as the empty string, so only an explicit "silent" or a headless
        // display makes the default silent.
        String uiDefault = System.getProperty(ZGUtil.WIN32 ? "lax.installer.windows.ui.default" : "lax.installer.unix.ui.default", "");
        boolean silent = uiDefault.equalsIgnoreCase("silent") || java.awt.GraphicsEnvironment.isHeadless();
        // "-i" consumes the next argument, and a later "-i" overrides an earlier one; for example
        // {"-i", "gui", "-DX=1"} gives silent false (unless headless) and sets X to "1". A "-D"
        // argument needs a non-empty name: in "-D=x" the '=' is at index 2, so it is ignored.
        for (int i = 0; i < args.length; i++) {
            int equals = args[i].indexOf('=');
            if (args[i].equals("-i") && i + 1 < args.length) {
                silent = args[++i].equalsIgnoreCase("silent") || java.awt.GraphicsEnvironment.isHeadless();
            } else if (args[i].startsWith("-D") && equals > 2) {
                variables.setVariable(args[i].substring(2, equals), args[i].substring(equals + 1));
            }
        }
        // This is set before any action runs, so actions that consult InstallMode see the final
        // choice.
        InstallMode.setSilent(silent);
        InputStream script = Main.class.getClassLoader().getResourceAsStream(SCRIPT);
        if (script == null) {
            System.err.println("No install script: " + SCRIPT + " is not on the class path.");
            return 1;
        }
        Installer installer = (Installer) InstallerRepository.read(script);
        // The default applies only when no -D argument set it; for example, home /home/u and
        // product App give /home/u/App.
        if (variables.getVariable("USER_INSTALL_DIR") == null) {
            variables.setVariable("USER_INSTALL_DIR", new File(System.getProperty("user.home"), installer.getProductName()).getPath());
        }
        RunTimeUpgradeManager upgrades = RunTimeUpgradeManager.getInstance();
        // The upgrade dialog appears only in interactive mode and only when the registry holds
        // instances of this product; the eligible list is cached, so both calls here get the same
        // vector.
        if (!silent && upgrades.getProductsEligibleForUpgrade().size() > 0) {
            List<String> names = new ArrayList<String>();
            for (Object o : upgrades.getProductsEligibleForUpgrade()) {
                ProductDescriptor d = ((UpgradableProduct) o).getProductDescriptor();
                names.add(d.getInstallationPath() + " (" + d.getVersion() + ")");
            }
            UpgradeCustomizerGUI dialog = new UpgradeCustomizerGUI(installer, names);
            dialog.setVisible(true);
            dialog.dispose();
        }
        System.out.println("Installing " + installer.getProductName() + " " + installer.getProductVersion() + " into " + variables.substitute("$USER_INSTALL_DIR$"));
        boolean success = true;
        // Actions run in project order; those without licence permission are skipped, and panels
        // are skipped in silent mode, so neither affects success.
        for (Iterator i = installer.getInstallActions().iterator(); i.hasNext(); ) {
            InstallPiece action = (InstallPiece) i.next();
            if (!action.hasInstallPermissions()) {
                System.out.println("Skipped, no licence permits it: " + action.getVisualNameSelf());
                continue;
            }
            if (action instanceof InstallPanelAction && silent) {
                continue;
            }
            IAStatus status = install(action);
            System.out.println(action.getLogDescription());
            System.out.println("    " + status);
            // A null status counts as success, and the non-short-circuit &= keeps the result false
            // once any action has failed.
            success &= status == null || status.isSuccess();
        }
        // The uninstall data and the registry record are written even when some action failed.
        File uninstallDir = writeUninstallData(installer);
        register(installer, uninstallDir, upgrades.getUpgradedProduct());
        System.out.println(success ? "Installation complete." : "Installation complete, with errors.");
        return success ? 0 : 1;
    }

    /**
     * Panels are built by reflection: the named class needs a public constructor taking an
     * InstallPanelAction and a public display() returning boolean. True gives status 95, false
     * gives 97 with "cancelled". Any exception, including a missing class or method, becomes a 97
     * status carrying its text instead of ending the run.
     */
    private static IAStatus install(InstallPiece action) {
        try {
            if (action instanceof InstallPanelAction) {
                Object panel = Class.forName(((InstallPanelAction) action).getInstallPanelClassName()).getConstructor(InstallPanelAction.class).newInstance(action);
                boolean ok = (Boolean) panel.getClass().getMethod("display").invoke(panel);
                return ok ? new IAStatus(action, 95) : new IAStatus(action, "cancelled", 97);
            }
            return action.installSelf();
        } catch (Exception e) {
            return new IAStatus(action, String.valueOf(e), 97);
        }
    }

    /** Shows the progress of the running install, in whole percent. */
    public static void showProgress(ProgressEvent event) {
        // The whole percent is rounded; for example, 0.125 gives 12.5, which rounds to 13. A line
        // is printed only when that whole number changes, so 0.121 and 0.124 print 12 once.
        int percent = Math.round(event.getProgress() * 100);
        if (percent != shownPercent) {
            shownPercent = percent;
            System.out.println("    progress: " + percent + "%");
        }
    }

    /** Writes what was installed, the variables and the project into the uninstall folder. */
    private static File writeUninstallData(Installer installer) throws Exception {
        VariableManager variables = VariableManager.getInstance();
        // The uninstall folder is USER_INSTALL_DIR/_uninstall as an absolute path, the same form
        // that Uninstaller.main passes back.
        File dir = new File(variables.substitute("$USER_INSTALL_DIR$"), UNINSTALL_FOLDER).getAbsoluteFile();
        InstallerUtil.createDirectories(dir, null, true, false, false, true, true, true, true, -1);
        Vector entries = installer.getUninstallEntries();
        String[] files = {ENTRIES_FILE, VARIABLES_FILE, SCRIPT};
        for (int i = 0; i < files.length; i++) {
            // The three files are added to the entries before the entries are saved, so the saved
            // list includes the files themselves and the uninstaller removes them too.
            entries.addElement(new InstalledFileEntry(null, new File(dir, files[i]).getPath(), true, true, true));
        }
        InstallerRepository.save(entries, new File(dir, ENTRIES_FILE));
        InstallerRepository.save(variables.getValues(), new File(dir, VARIABLES_FILE));
        InstallerRepository.save(installer, new File(dir, SCRIPT));
        return dir;
    }

    /** Records the instance in the registry, in place of the instance it upgrades. */
    private static void register(Installer installer, File uninstallDir, UpgradableProduct upgraded) throws Exception {
        Vector<ProductDescriptor> registry = ProductDescriptor.loadRegistry();
        // Removing any record with this uninstall path first means that reinstalling into the same
        // folder leaves one record, not two.
        ProductDescriptor.removeInstance(registry, uninstallDir.getPath());
        if (upgraded != null) {
            // For an upgrade, the chosen instance's record is removed as well, so the new record
            // takes its place.
            ProductDescriptor.removeInstance(registry, upgraded.getUninstallerLocationFromUninstallComponent());
        }
        ProductDescriptor d = new ProductDescriptor();
        d.productId = String.valueOf(installer.getProductId());
        d.productName = installer.getProductName();
        d.version = installer.getProductVersion();
        // The install folder is the parent of the uninstall folder.
        d.installationPath = uninstallDir.getParent();
        d.uninstallerLocation = uninstallDir.getPath();
        // The Java runtime running the install is recorded as a component keyed by java.home.
        VMComponent vm = new VMComponent();
        vm.setRegistrationPath(System.getProperty("java.home"));
        d.components.put(vm.getKeyResource().getPath(), vm.getComponentName());
        for (Object o : installer.getInstallActions()) {
            InstallComponent c = ((InstallPiece) o).getInstallComponent();
            // Only components with a key resource can be keyed, so others are left out of the
            // record.
            if (c != null && c.getKeyResource() != null) {
                d.components.put(c.getKeyResource().getPath(), c.getComponentName());
            }
        }
        registry.addElement(d);
        ProductDescriptor.saveRegistry(registry);
    }
}
