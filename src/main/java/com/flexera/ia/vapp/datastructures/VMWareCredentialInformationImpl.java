/*
 * Holds a server login, where a new machine is placed (datastore, network, folder, host) and
 * whether it is powered on; generateMyClone returns a deep copy made by serialization.
 */
package com.flexera.ia.vapp.datastructures;

import com.flexera.ia.vapp.datastructures.interfaces.CredentialInformation;

/**
 * Credentials of a VMware vCenter or ESX server.
 */
public class VMWareCredentialInformationImpl implements CredentialInformation {
    public String username, fqdnOfServer, password, selectDatastore, selectNetwork, vmFolder;
    public boolean selectPowerOnVM;
    public String portNumberForVCenterOrESXServer, connectionTimeOut, cloneVirtualMachine, datacenterInventoryPath, hostName, virtualMachineVersion;

    public CredentialInformation generateMyClone() {
        return VirtualAppliance.deepCopy(this);
    }
}
