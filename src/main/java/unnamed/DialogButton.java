package unnamed;

import javax.swing.JButton;

/**
 * A dialog's push button.
 */
public class DialogButton extends JButton {
    public DialogButton(String label) {
        super(label);
    }
}
