package unnamed;

import java.awt.Font;

/**
 * The font that panels use unless one is chosen.
 */
public class FontDefaults {
    public static final Font defaultFont = new Font(Font.DIALOG, Font.PLAIN, 12);
}
