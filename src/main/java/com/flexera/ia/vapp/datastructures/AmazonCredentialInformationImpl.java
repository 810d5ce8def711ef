/*
 * Holds an account's login, keys and network placement in public fields; generateMyClone returns a
 * copy made by serialization that shares no mutable part.
 */
package com.flexera.ia.vapp.datastructures;

import com.flexera.ia.vapp.datastructures.interfaces.CredentialInformation;

/**
 * Credentials of an Amazon account.
 */
public class AmazonCredentialInformationImpl implements CredentialInformation {
    public String username, password, region, accessKey, secretKey, availabilityZone, subnet, vpc;

    public CredentialInformation generateMyClone() {
        return VirtualAppliance.deepCopy(this);
    }
}
