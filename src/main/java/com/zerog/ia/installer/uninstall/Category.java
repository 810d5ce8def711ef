/*
 * Groups the uninstall constituents of one type under the type name that toString returns, and
 * holds the localized prefix for messages about items that cannot be removed.
 */
package com.zerog.ia.installer.uninstall;

import com.zerog.util.IAResourceBundle;

import java.util.Vector;

import unnamed.UninstallConstituent;

/**
 * One resource type's share of the uninstall data.
 */
public class Category {
    public String unableMessagePrefix = IAResourceBundle.getValue("Uninstaller.unableToRemove");
    private final String type;
    private final Vector<UninstallConstituent> constituents = new Vector<UninstallConstituent>();

    public Category(String type) {
        this.type = type;
    }

    public Vector<UninstallConstituent> getConstituents() {
        return constituents;
    }

    /**
     * Copies the live vector into an array in the order items were added; nothing here sorts them.
     */
    public UninstallConstituent[] getSortedConstituentArray() {
        return constituents.toArray(new UninstallConstituent[0]);
    }

    public String toString() {
        return type;
    }
}
