package com.flexera.ia.vapp.datastructures;

import com.flexera.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.zerog.ia.installer.Installer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A virtual appliance: the tiers of virtual machines that a project is built into.
 */
public class VirtualAppliance extends VirtualMachineCollection {

    /** An appliance of one tier holding one VM, all named name, or the project's product name if name is empty. */
    public static VirtualAppliance createBasicSingleVMVirtualApplianceWithDefaults(Installer installer, String name) {
        VirtualAppliance appliance = new VirtualAppliance();
        appliance.name = name == null || name.isEmpty() ? installer.getProductName() : name;
        VirtualMachineCollection tier = new VirtualMachineCollection();
        tier.name = appliance.name;
        VirtualMachine vm = new VirtualMachine();
        vm.name = appliance.name;
        tier.children.add(vm);
        appliance.children.add(tier);
        return appliance;
    }

    public static VirtualAppliance generateCopyOf(VirtualAppliance appliance) {
        return deepCopy(appliance);
    }

    /** A copy of o sharing no mutable part with it. */
    static <T extends Serializable> T deepCopy(T o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public List getAllChildVirtualMachinesInAppliance() {
        List vms = new ArrayList();
        for (Object child : getAllChildren()) {
            if (child instanceof VirtualMachineEntity) {
                vms.add(child);
            }
        }
        return vms;
    }
}
