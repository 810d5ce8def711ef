package unnamed;

import javax.swing.JTextArea;

/**
 * Read-only text, wrapped at word boundaries to the component's width.
 */
public class TextDisplay extends JTextArea {
    public TextDisplay() {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
    }
}
