package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;

import unnamed.KeyResource;

/**
 * A component that installed files belong to, known to the registry by its key resource.
 */
public class InstallComponent extends AbstractScriptObject {
    public boolean isInInvalidState() {
        return false;
    }

    public String getShortName() {
        return getComponentName();
    }

    public String getComponentName() {
        return getClass().getSimpleName();
    }

    public boolean isRemovable() {
        return true;
    }

    public KeyResource getKeyResource() {
        return null;
    }
}
