package com.flexera.ia.vapp.datastructures;

import java.io.Serializable;

/**
 * The operating system of a virtual machine: its JeOS (just enough OS) type.
 */
public class OSInformation implements Serializable {
    public String jeosType = "ubuntu";

    public String getJeosType() {
        return jeosType;
    }
}
