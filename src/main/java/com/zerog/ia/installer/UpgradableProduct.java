package com.zerog.ia.installer;

import com.zerog.registry.ProductDescriptor;

/**
 * An installed instance of this product that the install may upgrade.
 */
public class UpgradableProduct {
    private final ProductDescriptor descriptor;

    public UpgradableProduct(ProductDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ProductDescriptor getProductDescriptor() {
        return descriptor;
    }

    public String getUninstallerLocationFromUninstallComponent() {
        return descriptor.uninstallerLocation;
    }
}
