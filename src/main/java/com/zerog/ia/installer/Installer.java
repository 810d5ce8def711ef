/*
 * Holds one project's settings and its ordered install actions, plus a static current project that
 * each constructor call replaces. Install pieces reach their project through that static, not
 * through a field of their own. getSerializableProperties names the saved properties; the project
 * file and the uninstall entries are transient and live only in memory.
 */
package com.zerog.ia.installer;

import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.registry.UUID;

import java.io.File;
import java.util.Vector;

/**
 * A project: the product, its install actions in order and its build configurations. The
 * installer last made or loaded is the one in memory (getCurrent()).
 */
public class Installer extends AbstractScriptObject {
    /**
     * The last Installer constructed; it is null until one is made and is never cleared.
     */
    private static Installer current;

    private String productName = "";
    private String productVersion = "1.0.0.0";
    /**
     * Each new project gets a fresh id at construction.
     */
    private UUID productId = UUID.generate();
    private Vector installActions = new Vector();
    private Vector buildConfigurations = new Vector();
    private WinCodeSign winCodeSign = new WinCodeSign();
    private UpgradeSettings upgradeSettings = new UpgradeSettings();
    /**
     * Where the project is read from or written to; the caller sets it, and it is not saved with
     * the project.
     */
    private transient File projectFile;
    /**
     * Filled by FileAction.addUninstallEntry while installing; it is not saved with the project.
     */
    private transient Vector uninstallEntries = new Vector();

    /** The Windows code-signing settings. */
    public static class WinCodeSign {
        private String password;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /** How an install upgrades an installed instance. */
    public static class UpgradeSettings {
        private boolean allowCustomizationOfUserInstallDirectory = false;

        public boolean getAllowCustomizationOfUserInstallDirectory() {
            return allowCustomizationOfUserInstallDirectory;
        }

        public void setAllowCustomizationOfUserInstallDirectory(boolean allow) {
            this.allowCustomizationOfUserInstallDirectory = allow;
        }
    }

    public Installer() {
        // Making any second Installer changes what getInstaller() returns for every piece.
        current = this;
    }

    public static Installer getCurrent() {
        return current;
    }

    public static String[] getSerializableProperties() {
        return new String[] {"productName", "productVersion", "productId", "winCodeSign", "upgradeSettings", "installActions", "buildConfigurations"};
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public UUID getProductId() {
        return productId;
    }

    public void setProductId(UUID productId) {
        this.productId = productId;
    }

    public Vector getInstallActions() {
        // Returns the live list, not a copy, so adding an action to it, as MakeProject does,
        // changes the project.
        return installActions;
    }

    public void setInstallActions(Vector installActions) {
        this.installActions = installActions;
    }

    public Vector getBuildConfigurations() {
        return buildConfigurations;
    }

    public void setBuildConfigurations(Vector buildConfigurations) {
        this.buildConfigurations = buildConfigurations;
    }

    public WinCodeSign getWinCodeSign() {
        return winCodeSign;
    }

    public void setWinCodeSign(WinCodeSign winCodeSign) {
        this.winCodeSign = winCodeSign;
    }

    public UpgradeSettings getUpgradeSettings() {
        return upgradeSettings;
    }

    public void setUpgradeSettings(UpgradeSettings upgradeSettings) {
        this.upgradeSettings = upgradeSettings;
    }

    public File getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    /** What the actions installed, for the uninstaller. */
    public Vector getUninstallEntries() {
        return uninstallEntries;
    }
}
