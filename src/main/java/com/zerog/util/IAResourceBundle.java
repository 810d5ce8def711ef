package com.zerog.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The product's translatable strings. Works with nothing set up: until a bundle is chosen, the
 * English one is used.
 */
public class IAResourceBundle {
    private static final String BASE_NAME = "com.zerog.util.IAResources";
    private static ResourceBundle bundle;

    public static void createBundleAndSetAsBundleDefault(Locale locale) {
        bundle = ResourceBundle.getBundle(BASE_NAME, locale);
    }

    /** The string for the key, or the key itself where the bundle has none. */
    public static String getValue(String key) {
        if (bundle == null) {
            createBundleAndSetAsBundleDefault(Locale.ENGLISH);
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
