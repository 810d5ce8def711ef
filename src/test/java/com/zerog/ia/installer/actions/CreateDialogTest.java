/*
 * Checks how CreateDialog turns a stored quoted, comma-separated value into per-entry defaults and
 * how it parses a result variable back into values. It also checks that, at design time, it finds
 * variable names in its labels, defaults, title, prompt and result variable. The dialog helper
 * sets the input method and the entry labels.
 */
package com.zerog.ia.installer.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.util.EntryAtom;
import com.zerog.ia.installer.util.VariableManager;

import java.beans.Beans;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class CreateDialogTest {
    private static CreateDialog dialog(String method, String... labels) {
        CreateDialog d = new CreateDialog();
        d.setApparentInputMethod(method);
        d.setValidInputs(new Vector(Arrays.asList(labels)));
        return d;
    }

    @Test
    void oldValuesBecomeDefaultsKeepingTheirPlace() {
        CreateDialog text = dialog("Text Fields", "a", "b", "c");
        // Three quoted slots with an empty middle: x, an empty string and z map by position to
        // entries 0, 1 and 2.
        text.setValue("\"x\",,\"z\"");
        EntryAtom[] atoms = text.getEntryAtomArray();
        assertEquals(Arrays.asList("x", "", "z"), Arrays.asList(atoms[0].getDefaultValue(), atoms[1].getDefaultValue(), atoms[2].getDefaultValue()));

        CreateDialog boxes = dialog("Radio Buttons", "red", "green", "blue");
        // A single quoted label selects the matching entry (blue, index 2) and leaves the others
        // unselected.
        boxes.setValue("\"blue\"");
        assertFalse(boxes.getEntryAtomArray()[0].getDefaultSelected());
        assertTrue(boxes.getEntryAtomArray()[2].getDefaultSelected());
        // "Radio Buttons" is reported back as CHECKBOXGROUP.
        assertEquals(CreateDialog.CHECKBOXGROUP, boxes.getApparentInputMethod());
        assertEquals(3, boxes.getNumberOfComponents());
    }

    @Test
    void quotedValueWithACommaComesBackWhole() {
        CreateDialog d = dialog(CreateDialog.TEXTFIELD, "name", "city");
        d.setVariableName("PERSON");
        // The comma inside the quotes belongs to the value, so two values come back, not three.
        VariableManager.getInstance().setVariable("PERSON", "\"Doe, Jane\",\"Paris\"");
        assertArrayEquals(new String[] {"Doe, Jane", "Paris"}, d.getValuesFromVariable());

        // With no variable name set, the values are read from USER_INPUT_RESULTS.
        VariableManager.getInstance().setVariable("USER_INPUT_RESULTS", "\"yes\"");
        assertArrayEquals(new String[] {"yes"}, dialog(CreateDialog.TEXTFIELD, "answer").getValuesFromVariable());
    }

    @Test
    void findsVariablesInLabelsDefaultsAndResultVariableAtDesignTime() {
        CreateDialog d = dialog(CreateDialog.TEXTFIELD, "Name of $USER$");
        d.getEntryAtomArray()[0].setDefaultValue("$HOME_DIR$");
        d.setVariableName("$ANSWER$");
        d.setTitle("Welcome to $APP$");
        d.setPrompt("Connect to $HOST_NAME$ now");
        // The global Beans design-time flag is saved and restored in finally so it does not leak
        // into other tests.
        boolean designTime = Beans.isDesignTime();
        Beans.setDesignTime(true);
        try {
            assertTrue(d.isVariablePresentInInstallPiece("USER", false, false, false, null));
            assertTrue(d.isVariablePresentInInstallPiece("HOME_DIR", false, false, false, null));
            // With true as the second argument, the lower-case names "answer" and "host_name"
            // still match.
            assertTrue(d.isVariablePresentInInstallPiece("answer", true, false, false, null));
            assertTrue(d.isVariablePresentInInstallPiece("APP", false, false, false, null));
            assertTrue(d.isVariablePresentInInstallPiece("host_name", true, false, false, null));
            assertFalse(d.isVariablePresentInInstallPiece("OTHER", false, false, false, null));
        } finally {
            Beans.setDesignTime(designTime);
        }
    }
}
