package com.flexera.ia.vapp.datastructures.interfaces;

import java.io.Serializable;

/**
 * The credentials with which an appliance is built or deployed on its hypervisor.
 */
public interface CredentialInformation extends Serializable {
    CredentialInformation generateMyClone();
}
