/*
 * Builds standard bean property descriptors from the names a subclass lists;
 * InstallerRepository.propertyNames uses the same list when saving.
 */
package com.zerog.ia.installer.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information whose properties are those a project file saves: getScriptProperties().
 */
public abstract class SimpleScriptBeanInfo extends SimpleBeanInfo {
    public abstract String[] getScriptProperties();

    public PropertyDescriptor[] getPropertyDescriptors() {
        String[] names = getScriptProperties();
        PropertyDescriptor[] descriptors = new PropertyDescriptor[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                // Each name needs a getter and a setter on the class that getBeanDescriptor
                // reports; SimpleBeanInfo's default descriptor is null, so a subclass has to
                // supply one.
                descriptors[i] = new PropertyDescriptor(names[i], getBeanDescriptor().getBeanClass());
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        return descriptors;
    }
}
