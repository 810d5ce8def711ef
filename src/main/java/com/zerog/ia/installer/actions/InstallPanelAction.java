/*
 * Base of the actions that appear as an install panel: it stores the panel's image, label and help
 * settings, and each subclass names the panel class that displays it. Main.install runs such an
 * action by building that class reflectively instead of calling installSelf.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.util.IAResourceBundle;

/**
 * An action that the installer shows as a panel (getInstallPanelClassName()).
 */
public abstract class InstallPanelAction extends Action {
    public static final String TEXTFIELD = "Text fields";
    /**
     * Looked up once, when the class loads.
     */
    public static final String NONE_YET = IAResourceBundle.getValue("Designer.Action.InstallPanelAction.noneYet");
    public static final String permissionKey = "InstallPanelAction";

    private int imageOption = 0;
    private String imagePath = "";
    private String imageName = "";
    private int labelOption = 0;
    private int labelIndex = 0;
    private String help = "";

    /**
     * The named class must have a public constructor taking an InstallPanelAction and a public
     * display() returning boolean, or Main.install reports status 97 with the exception text.
     */
    public abstract String getInstallPanelClassName();

    public int getImageOption() {
        return imageOption;
    }

    public void setImageOption(int imageOption) {
        this.imageOption = imageOption;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getLabelOption() {
        return labelOption;
    }

    public void setLabelOption(int labelOption) {
        this.labelOption = labelOption;
    }

    public int getLabelIndex() {
        return labelIndex;
    }

    public void setLabelIndex(int labelIndex) {
        this.labelIndex = labelIndex;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }
}
