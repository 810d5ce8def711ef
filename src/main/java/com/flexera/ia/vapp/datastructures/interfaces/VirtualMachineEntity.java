package com.flexera.ia.vapp.datastructures.interfaces;

import com.flexera.ia.vapp.datastructures.OSInformation;

/**
 * A virtual machine of an appliance.
 */
public interface VirtualMachineEntity extends VirtualSystemEntity {
    OSInformation getOSInformation();

    /** The baseline VM this machine is built from: the path of its baselineinfo.xml. */
    void setBaselineVMPath(String path);
}
