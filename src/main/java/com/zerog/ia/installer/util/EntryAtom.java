/*
 * Holds one input entry's label, default value, default selection, boolean-variable settings and
 * an action in public fields, which both the accessors and InstallerRepository's field-first
 * property access read directly.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.script.AbstractScriptObject;

/**
 * One input entry of a user input action. The public fields hold the raw values, which may
 * contain $VAR$ references.
 */
public class EntryAtom extends AbstractScriptObject {
    public String label = "";
    public String defaultValue = "";
    public boolean defaultSelected = false;
    public boolean isBooleanWithVariable = false;
    public String booleanVariableField = "";
    public InstallPiece action;

    /**
     * InstallerRepository.propertyNames calls this by reflection, so only these six names are
     * written and read back; a new field must be listed here to be saved.
     */
    public static String[] getSerializableProperties() {
        return new String[] {"label", "defaultValue", "defaultSelected", "isBooleanWithVariable", "booleanVariableField", "action"};
    }

    /**
     * Removes one pair of surrounding double quotes, so "abc" in quotes becomes abc; a lone quote
     * character, or text quoted on one side only, comes back unchanged.
     */
    public static String stripQuotes(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The default value with its variables resolved. */
    public String getDefaultValue() {
        // Resolved through InstallPiece.variableSubstitutor on every call, so it follows the
        // variables' current values while the field keeps the $VAR$ text.
        return InstallPiece.variableSubstitutor.substitute(defaultValue);
    }

    /** The default value as it was entered. */
    public String getDefaultString() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public boolean getIsBooleanWithVariable() {
        return isBooleanWithVariable;
    }

    public String getBooleanVariableField() {
        return booleanVariableField;
    }

    public void setAction(InstallPiece action) {
        this.action = action;
    }
}
