package com.zerog.ia.installer.util;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.util.Locale;

/**
 * Orientation of text and components for a locale.
 */
public class BidiUtil {
    private final ComponentOrientation orientation;

    public BidiUtil(Locale locale) {
        orientation = ComponentOrientation.getOrientation(locale);
    }

    /** The text; for a right-to-left locale between right-to-left embedding marks. */
    public String applyTextOrientation(String text) {
        if (text == null || orientation.isLeftToRight()) {
            return text;
        }
        return "\u202B" + text + "\u202C";
    }

    /** Orients the component and, for a container, everything in it. */
    public void applyComponentOrientation(Component c) {
        c.applyComponentOrientation(orientation);
    }
}
