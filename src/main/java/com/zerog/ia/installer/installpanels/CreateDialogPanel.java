package com.zerog.ia.installer.installpanels;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.actions.InstallPanelAction;
import com.zerog.ia.installer.util.EntryAtom;
import com.zerog.ia.installer.util.iGetUserInput;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import unnamed.SelectionList;
import unnamed.TextDisplay;

/**
 * The panel the installer shows for a CreateDialog: its prompt and one control per entry atom
 * for its input method. OK hands one value per atom to the action: the text of a text field, or
 * whether the atom is chosen.
 */
public class CreateDialogPanel extends JPanel {
    private final iGetUserInput action;
    private final EntryAtom[] atoms;
    /** The text field, check box or radio button of each atom; unused for a popup menu or list. */
    private final JComponent[] controls;
    private JComboBox<String> choice;
    private SelectionList list;
    private final GridBagConstraints c = new GridBagConstraints();

    public CreateDialogPanel(InstallPanelAction action) {
        super(new GridBagLayout());
        this.action = (iGetUserInput) action;
        atoms = this.action.getEntryAtomArray();
        controls = new JComponent[atoms.length];
        String method = this.action.getApparentInputMethod();
        // Values saved in the result variable (by an earlier run or beforehand) win over defaults.
        String[] values = this.action.getValuesFromVariable();
        List<String> chosenLabels = values == null ? null : Arrays.asList(values);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4, 4, 4, 4);
        TextDisplay prompt = new TextDisplay();
        prompt.setText(this.action.getPrompt());
        addRow(null, prompt);
        if (CreateDialog.CHOICE.equals(method)) {
            addRow(null, choice = new JComboBox<String>());
        } else if (CreateDialog.LIST.equals(method)) {
            addRow(null, list = new SelectionList());
            list.setMultipleSelectionEnabled(false);
        }

        ButtonGroup group = new ButtonGroup();
        int chosen = -1;
        for (int i = 0; i < atoms.length; i++) {
            String label = InstallPiece.variableSubstitutor.substitute(atoms[i].getLabel());
            boolean selected = chosenLabels == null ? atoms[i].getDefaultSelected() : chosenLabels.contains(atoms[i].getLabel());
            if (selected && chosen < 0) {
                chosen = i;
            }
            if (choice != null) {
                choice.addItem(label);
            } else if (list != null) {
                list.addItem(label);
            } else if (CreateDialog.TEXTFIELD.equals(method)) {
                String text = values != null && i < values.length ? values[i] : atoms[i].getDefaultValue();
                addRow(new JLabel(label), controls[i] = new JTextField(text, 20));
            } else if (CreateDialog.CHECKBOXGROUP.equals(method)) {
                JRadioButton radio = new JRadioButton(label, selected);
                group.add(radio);
                addRow(null, controls[i] = radio);
            } else {
                addRow(null, controls[i] = new JCheckBox(label, selected));
            }
        }
        if (choice != null && chosen >= 0) {
            choice.setSelectedIndex(chosen);
        } else if (list != null) {
            list.setSelectedIndex(chosen);
        }
    }

    /** Adds a row: the label (if any) in the first column, the control beside it or across. */
    private void addRow(JLabel label, JComponent control) {
        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        if (label != null) {
            c.gridwidth = 1;
            add(label, c);
            c.gridx = 1;
        } else {
            c.gridwidth = 2;
        }
        c.weightx = 1;
        add(control, c);
    }

    /** Shows the panel in a modal OK/Cancel dialog; on OK applies the values and answers true. */
    public boolean display() {
        int answer = JOptionPane.showConfirmDialog(null, this, action.getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return false;
        }
        okActionPerformed();
        return true;
    }

    /** Hands one value per entry atom to the action: a String for a text field, else a Boolean. */
    public void okActionPerformed() {
        Vector<Object> values = new Vector<Object>();
        int chosen = choice != null ? choice.getSelectedIndex() : list != null ? list.getSelectedIndex() : -1;
        for (int i = 0; i < atoms.length; i++) {
            if (controls[i] instanceof JTextField) {
                values.add(((JTextField) controls[i]).getText());
            } else if (controls[i] instanceof AbstractButton) {
                values.add(Boolean.valueOf(((AbstractButton) controls[i]).isSelected()));
            } else {
                values.add(Boolean.valueOf(i == chosen));
            }
        }
        action.setVariables(values);
    }
}
