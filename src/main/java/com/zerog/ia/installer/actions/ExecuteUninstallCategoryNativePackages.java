/*
 * Provides a displayable uninstall action for the category resource type "rpm_or_deb_package",
 * reusing all removal logic from ExecuteUninstallAction. installSelf does nothing and returns
 * null. The dummy string is the only serialized property.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.util.IAResourceBundle;

public class ExecuteUninstallCategoryNativePackages extends ExecuteUninstallAction {
    private String dummy;
    public static final String VISUALNAME = IAResourceBundle.getValue("UninstallPhase.execute.category.name.rpm");

    static {
        ClassInfoManager.registerClass(ExecuteUninstallCategoryNativePackages.class, VISUALNAME, "com/zerog/ia/designer/images/actions/uninstallerIcon.png");
    }

    public static String[] getSerializableProperties() {
        return new String[]{"dummy"};
    }

    public ExecuteUninstallCategoryNativePackages() {
        super();
        // Resource type set for the inherited getResourceType.
        resourceType = "rpm_or_deb_package";
    }

    public void setDummy(String dummy) {
        this.dummy = dummy;
    }

    public String getDummy() {
        return dummy;
    }

    public String getVisualNameSelf() {
        return VISUALNAME;
    }

    public IAStatus installSelf() throws Exception {
        return null;
    }

    public static boolean canBeDisplayed() {
        return true;
    }

}
