package com.zerog.registry;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import unnamed.InstallerRepository;

/**
 * An installed instance of a product, as the registry of installed products records it. The
 * registry is a file: the setting ia.registry.file, else .installed-products.xml in the user's home.
 */
public class ProductDescriptor {
    public String productId;
    public String productName;
    public String version;
    public String installationPath;
    public String uninstallerLocation;
    /** The installed components: key resource path to component name. */
    public Hashtable<String, String> components = new Hashtable<String, String>();

    public String getInstallationPath() {
        return installationPath;
    }

    public String getVersion() {
        return version;
    }

    public static File getRegistryFile() {
        return new File(System.getProperty("ia.registry.file", new File(System.getProperty("user.home"), ".installed-products.xml").getPath()));
    }

    /** Every instance the registry records, in the order they were installed. */
    public static Vector<ProductDescriptor> loadRegistry() throws IOException {
        File file = getRegistryFile();
        return file.exists() ? (Vector<ProductDescriptor>) InstallerRepository.load(file) : new Vector<ProductDescriptor>();
    }

    /** Drops from the registry the instance whose uninstall folder is uninstallerLocation. */
    public static void removeInstance(Vector<ProductDescriptor> instances, String uninstallerLocation) {
        for (Iterator<ProductDescriptor> i = instances.iterator(); i.hasNext(); ) {
            if (i.next().uninstallerLocation.equals(uninstallerLocation)) {
                i.remove();
            }
        }
    }

    public static void saveRegistry(Vector<ProductDescriptor> instances) throws IOException {
        InstallerRepository.save(instances, getRegistryFile());
    }
}
