package com.zerog.ia.installer.util;

import java.util.Vector;

/**
 * The calls through which the runtime gets user input for an action and applies it.
 */
public interface iGetUserInput {
    String getTitle();

    String getPrompt();

    String getApparentInputMethod();

    EntryAtom[] getEntryAtomArray();

    String[] getValuesFromVariable();

    void setVariables(Vector values);
}
