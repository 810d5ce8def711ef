/*
 * Shows UpgradeCustomizerGUI with two candidate instances, selects the second and clicks the first
 * button, then checks what RunTimeUpgradeManager and VariableManager hold. A temp registry file
 * lists three instances, two of them with the installer's own product id. The chosen instance has
 * a saved variables file in its uninstall folder. The test needs a display.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.ProductDescriptor;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.DialogButton;
import unnamed.InstallerRepository;

class UpgradeCustomizerGUITest {
    @TempDir
    Path dir;

    /**
     * Builds a registry record whose install path is dir/name and whose uninstaller location is
     * the uninstall folder inside that path.
     */
    private ProductDescriptor instance(String id, String name, String version) {
        ProductDescriptor d = new ProductDescriptor();
        d.productId = id;
        d.version = version;
        d.installationPath = dir.resolve(name).toString();
        d.uninstallerLocation = dir.resolve(name).resolve(Main.UNINSTALL_FOLDER).toString();
        return d;
    }

    @Test
    void upgradeAppliesTheChosenInstance() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The registry is pointed at this temp file before the Installer is created and the
        // registry is saved.
        System.setProperty("ia.registry.file", dir.resolve("registry.xml").toString());
        Installer installer = new Installer();
        String id = String.valueOf(installer.getProductId());
        ProductDescriptor chosen = instance(id, "b", "1.5");
        // The "other" record has a different product id and is expected to be missing from the
        // eligible list.
        ProductDescriptor.saveRegistry(new Vector<ProductDescriptor>(List.of(instance(id, "a", "1.0"), instance("other", "c", "3.0"), chosen)));
        File uninstallDir = new File(chosen.uninstallerLocation);
        uninstallDir.mkdirs();
        Hashtable<String, String> saved = new Hashtable<String, String>();
        saved.put("OLD_SETTING", "kept");
        // These are the variables saved for the chosen instance. OLD_SETTING must appear in
        // VariableManager once the choice is applied.
        InstallerRepository.save(saved, new File(uninstallDir, Main.VARIABLES_FILE));

        List<String> names = List.of("a (1.0)", "b (1.5)");
        UpgradeCustomizerGUI dialog = new UpgradeCustomizerGUI(installer, names);
        // setVisible is queued rather than called directly, so the checks and the click below run
        // on the event thread after the dialog is shown.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        SwingUtilities.invokeAndWait(() -> {
            JList<?> rows = (JList<?>) dialog.getListOfEligibleUpgradableProducts().getViewport().getView();
            assertEquals(names.get(1), rows.getModel().getElementAt(1));
            rows.setSelectedIndex(1);
            ((DialogButton) dialog.buttonPanel.getComponent(0)).doClick();
        });
        dialog.dispose();

        RunTimeUpgradeManager upgrades = RunTimeUpgradeManager.getInstance();
        assertEquals(List.of(dir.resolve("a").toString(), chosen.installationPath),
                upgrades.getProductsEligibleForUpgrade().stream().map(p -> ((UpgradableProduct) p).getProductDescriptor().getInstallationPath()).toList());
        VariableManager vars = VariableManager.getInstance();
        // Even after 9.9 is set here, substitution must give the chosen record's version, 1.5.
        vars.setVariable("IA_UPGRADE_BASE_VERSION", "9.9");
        assertEquals(List.of(chosen.installationPath, "1.5", chosen.installationPath, "kept"),
                List.of(vars.substitute("$USER_INSTALL_DIR$"), vars.substitute("$IA_UPGRADE_BASE_VERSION$"), vars.substitute("$IA_UPGRADE_BASE_LOCATION$"), vars.substitute("$OLD_SETTING$")));
        // The upgraded product's uninstaller location must be the chosen instance's, not that of
        // the other instance with the same id.
        assertEquals(chosen.uninstallerLocation, upgrades.getUpgradedProduct().getUninstallerLocationFromUninstallComponent());
    }
}
