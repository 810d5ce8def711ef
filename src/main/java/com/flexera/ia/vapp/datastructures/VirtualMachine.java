/*
 * A named machine whose operating system starts as a fresh OSInformation and whose baseline path
 * stays null until setBaselineVMPath is called.
 */
package com.flexera.ia.vapp.datastructures;

import com.flexera.ia.vapp.datastructures.interfaces.VirtualMachineEntity;

/**
 * A virtual machine of an appliance.
 */
public class VirtualMachine implements VirtualMachineEntity {
    public String name;
    public OSInformation osInformation = new OSInformation();
    public String baselineVMPath;

    public OSInformation getOSInformation() {
        return osInformation;
    }

    public void setBaselineVMPath(String path) {
        baselineVMPath = path;
    }
}
