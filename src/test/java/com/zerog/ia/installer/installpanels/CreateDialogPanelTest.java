/*
 * Builds CreateDialogPanel on a real display for text-field and checkbox dialogs with the labels
 * x, y and z, and finds its Swing components. It checks the variables that okActionPerformed
 * writes and the fields that a preset result variable fills. USER_INPUT_RESULTS is cleared before
 * each test because VariableManager is shared.
 */
package com.zerog.ia.installer.installpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.util.VariableManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateDialogPanelTest {
    private final VariableManager vars = VariableManager.getInstance();

    @BeforeEach
    void needsDisplay() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        vars.setVariable("USER_INPUT_RESULTS", null);
    }

    private static CreateDialog dialog(String method) {
        CreateDialog d = new CreateDialog();
        d.setApparentInputMethod(method);
        d.setValidInputs(new Vector<Object>(List.of("x", "y", "z")));
        return d;
    }

    /**
     * Depth-first search that collects components of the given type in layout order. A component
     * that matches is not searched further, even if it is a container.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    @Test
    void textFieldsSetTheResultVariables() {
        CreateDialogPanel panel = new CreateDialogPanel(dialog(CreateDialog.TEXTFIELD));
        List<JTextField> fields = find(panel, JTextField.class, new ArrayList<>());
        assertEquals(3, fields.size());
        fields.get(0).setText("a");
        fields.get(1).setText("b");
        fields.get(2).setText("c");
        panel.okActionPerformed();
        // The whole result is every field's text, quoted and joined by commas. The numbered
        // variables start at 1, so _2 holds the second field.
        assertEquals("\"a\",\"b\",\"c\"", vars.substitute("$USER_INPUT_RESULTS$"));
        assertEquals("b", vars.substitute("$USER_INPUT_RESULTS_2$"));
    }

    @Test
    void checkBoxesSetTheBooleanVariables() {
        CreateDialogPanel panel = new CreateDialogPanel(dialog(CreateDialog.CHECKBOX));
        List<JCheckBox> boxes = find(panel, JCheckBox.class, new ArrayList<>());
        assertEquals(3, boxes.size());
        boxes.get(0).setSelected(true);
        boxes.get(2).setSelected(true);
        panel.okActionPerformed();
        // A checked box gives its label and an unchecked one an empty quoted slot.
        assertEquals("\"x\",\"\",\"z\"", vars.substitute("$USER_INPUT_RESULTS$"));
        // There is one boolean variable per box, numbered from 1: 1 when checked and 0 when not.
        assertEquals("1 0 1", vars.substitute("$USER_INPUT_RESULTS_BOOLEAN_1$ $USER_INPUT_RESULTS_BOOLEAN_2$ $USER_INPUT_RESULTS_BOOLEAN_3$"));
    }

    @Test
    void resultVariableSetBeforehandFillsThePanel() {
        // The variable is set before the panel is built, so its values fill the fields in order.
        vars.setVariable("USER_INPUT_RESULTS", "\"p\",\"q\",\"r\"");
        List<JTextField> fields = find(new CreateDialogPanel(dialog(CreateDialog.TEXTFIELD)), JTextField.class, new ArrayList<>());
        assertEquals("p q r", fields.get(0).getText() + " " + fields.get(1).getText() + " " + fields.get(2).getText());
    }
}
