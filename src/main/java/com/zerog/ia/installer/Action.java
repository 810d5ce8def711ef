package com.zerog.ia.installer;

/**
 * An install piece that the installer runs in its order of actions.
 */
public class Action extends InstallPiece {
    /** The feature set that gated actions ask the licence about. */
    public static String featureSet = "actions";

    public boolean hasInstallPermissions() {
        return true;
    }
}
