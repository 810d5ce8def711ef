package com.zerog.ia.installer.util;

import java.util.Hashtable;

/**
 * The registry of action classes: each class with its description and icon.
 */
public class ClassInfoManager {
    private static final Hashtable<Class, String[]> classInfo = new Hashtable<Class, String[]>();

    public static void registerClassInfo(Class c, String description, String iconPath) {
        classInfo.put(c, new String[] {description, iconPath});
    }

    public static void registerClass(Class c, String description, String iconPath) {
        registerClassInfo(c, description, iconPath);
    }
}
