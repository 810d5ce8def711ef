package com.flexera.ia.vapp.datastructures.interfaces;

import java.io.Serializable;

/**
 * A part of a virtual appliance: a virtual machine or a collection (tier) of them.
 */
public interface VirtualSystemEntity extends Serializable {
}
