package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.ia.script.SUID;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.zip.ZipCreator;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.InstallerRepository;
import unnamed.ProgressEvent;

/**
 * The base of everything in a project that the installer runs.
 */
public abstract class InstallPiece extends AbstractScriptObject {
    public static VariableManager variableSubstitutor = VariableManager.getInstance();
    public static VariableManager variableResolver = VariableManager.getInstance();
    public static final MergeSettings mergeSettings = new MergeSettings();

    /** Whether projects are being merged; no merge is ever active here. */
    public static class MergeSettings {
        public boolean isMergeModeActive() {
            return false;
        }
    }

    public String instanceId = SUID.createIdentifier();
    private String ruleExpression = "";
    private InstallComponent installComponent;
    private transient Vector variableReferences;

    public Installer getInstaller() {
        return Installer.getCurrent();
    }

    public InstallComponent getInstallComponent() {
        return installComponent;
    }

    public void setInstallComponent(InstallComponent installComponent) {
        this.installComponent = installComponent;
    }

    public String getRuleExpression() {
        return ruleExpression;
    }

    public void setRuleExpression(String ruleExpression) {
        this.ruleExpression = ruleExpression;
    }

    /** Hands progress to the running installer. */
    public void processEvent(ProgressEvent event) {
        Main.showProgress(event);
    }

    /**
     * Starts a new search of this piece for a variable: looks for possibleVariable in the piece's
     * own saved text properties, both in dollars unless the match is approximate, adds each text
     * that holds it to getVariableReferencesOfPiece() and answers whether any did. Subclasses add
     * what else they hold.
     */
    public boolean isVariablePresentInInstallPiece(String possibleVariable, boolean ignoreCase, boolean approximateMatch, boolean isHealthyVariable, String varOperator) {
        getVariableReferencesOfPiece().clear();
        String wanted = approximateMatch ? possibleVariable : inDollars(possibleVariable);
        try {
            for (String name : InstallerRepository.propertyNames(getClass())) {
                Object value = InstallerRepository.getProperty(this, name);
                if (value instanceof String) {
                    String checkMe = approximateMatch ? (String) value : inDollars((String) value);
                    if (ignoreCase ? checkMe.toUpperCase().contains(wanted.toUpperCase()) : checkMe.contains(wanted)) {
                        getVariableReferencesOfPiece().add(value);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not read the properties of " + getClass().getName(), e);
        }
        return !getVariableReferencesOfPiece().isEmpty();
    }

    private static String inDollars(String s) {
        return (s.startsWith("$") ? "" : "$") + s + (s.endsWith("$") ? "" : "$");
    }

    public Vector getVariableReferencesOfPiece() {
        if (variableReferences == null) {
            variableReferences = new Vector();
        }
        return variableReferences;
    }

    /** 0 resets the reference id, anything else releases it. */
    public void updateReferenceIDs(int operation) {
        if (operation == 0) {
            resetReferenceID();
        } else {
            releaseReferenceID();
        }
    }

    public boolean shouldUpdate() {
        return true;
    }

    /** A long name cut to its last 60 characters behind "...". */
    public String trimVisualName(String name) {
        if (name == null) {
            return "";
        }
        return name.length() <= 63 ? name : "..." + name.substring(name.length() - 60);
    }

    public IAStatus installSelf() throws Exception {
        return new IAStatus(this, 95);
    }

    public String getVisualNameSelf() {
        return getClass().getName();
    }

    public boolean isInInvalidState() {
        return false;
    }

    public void updatePieceSelf() {
    }

    public long getSizeSelf() {
        return 0;
    }

    public String getLogDescription() {
        return getVisualNameSelf();
    }

    public void zipCustomCodeSelf(ZipCreator zipper) {
    }

    public void zipTo(ZGBuildOutputStream zo, Hashtable hashtableDuplicateCheck) {
    }

    public boolean supportsRules() {
        return false;
    }

    public boolean addsRuntimeClasses() {
        return true;
    }

    public boolean hasInstallPermissions() {
        return true;
    }
}
