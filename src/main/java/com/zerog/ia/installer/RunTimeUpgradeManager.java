package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.ProductDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import unnamed.InstallerRepository;

/**
 * Finds the installed instances of the product being installed and, once one is chosen, makes
 * the install an upgrade of it.
 */
public class RunTimeUpgradeManager {
    private static final RunTimeUpgradeManager instance = new RunTimeUpgradeManager();

    private Vector eligible;
    private final Vector userSelected = new Vector();
    private UpgradableProduct upgraded;

    public static RunTimeUpgradeManager getInstance() {
        return instance;
    }

    /** The registry's instances of the installer in memory's product, in the registry's order. */
    public synchronized Vector getProductsEligibleForUpgrade() {
        if (eligible == null) {
            eligible = new Vector();
            String id = String.valueOf(Installer.getCurrent().getProductId());
            try {
                for (ProductDescriptor d : ProductDescriptor.loadRegistry()) {
                    if (id.equals(d.productId)) {
                        eligible.addElement(new UpgradableProduct(d));
                    }
                }
            } catch (IOException e) {
                System.err.println("could not read the registry of installed products: " + e.getMessage());
            }
        }
        return eligible;
    }

    public Vector getUserSelectedProducts() {
        return userSelected;
    }

    /** Loads the variables that the instance's install saved in its uninstall folder. */
    public void initVarSerializedFromInstaller(String uninstallerLocation) {
        try {
            Map saved = (Map) InstallerRepository.load(new File(uninstallerLocation, Main.VARIABLES_FILE));
            for (Iterator i = saved.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry e = (Map.Entry) i.next();
                if (VariableManager.getInstance().getVariable((String) e.getKey()) == null) {
                    VariableManager.getInstance().setVariable((String) e.getKey(), e.getValue());
                }
            }
        } catch (IOException e) {
            System.err.println("could not read the variables of " + uninstallerLocation + ": " + e.getMessage());
        }
    }

    /** The install now upgrades the chosen instance: its registry record is replaced at the end. */
    public void triggerUpgradeInitialization() {
        upgraded = (UpgradableProduct) userSelected.get(0);
    }

    public UpgradableProduct getUpgradedProduct() {
        return upgraded;
    }
}
