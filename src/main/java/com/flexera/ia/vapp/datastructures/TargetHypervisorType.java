package com.flexera.ia.vapp.datastructures;

/**
 * The hypervisor an appliance is built for.
 */
public class TargetHypervisorType {
    public static final int VMWARE = 0, AMAZON = 1;
    public int type;

    public TargetHypervisorType() {
    }

    public TargetHypervisorType(int type) {
        this.type = type;
    }
}
