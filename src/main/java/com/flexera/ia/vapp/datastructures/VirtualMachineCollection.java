package com.flexera.ia.vapp.datastructures;

import com.flexera.ia.vapp.datastructures.interfaces.VirtualSystemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A tier of an appliance: virtual machines and tiers under one name.
 */
public class VirtualMachineCollection implements VirtualSystemEntity {
    public String name;
    public Vector children = new Vector();

    public String getName() {
        return name;
    }

    /** Every tier and virtual machine in this collection, at any depth. */
    public List getAllChildren() {
        List all = new ArrayList();
        for (Object child : children) {
            all.add(child);
            if (child instanceof VirtualMachineCollection) {
                all.addAll(((VirtualMachineCollection) child).getAllChildren());
            }
        }
        return all;
    }
}
