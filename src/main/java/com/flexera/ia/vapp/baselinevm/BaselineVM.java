package com.flexera.ia.vapp.baselinevm;

import java.io.File;

/**
 * A baseline VM installed in the resource folder: the machine an appliance's VM is built from.
 */
public class BaselineVM {
    private final File baselineInfoXML;

    public BaselineVM(File baselineInfoXML) {
        this.baselineInfoXML = baselineInfoXML;
    }

    public String getPathOfBaselineInfoXML() {
        return baselineInfoXML.getAbsolutePath();
    }
}
