package com.zerog.ia.installer.util;

import java.util.Locale;

/**
 * The BidiUtil of the locale the installer runs in: the default locale until initialize sets one.
 */
public class BidiUtilFactory {
    private static BidiUtil instance;

    public static synchronized void initialize(Locale locale) {
        instance = new BidiUtil(locale);
    }

    public static synchronized BidiUtil getInstance() {
        if (instance == null) {
            instance = new BidiUtil(Locale.getDefault());
        }
        return instance;
    }
}
