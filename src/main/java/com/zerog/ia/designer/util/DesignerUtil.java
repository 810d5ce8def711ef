/*
 * Makes new projects in memory: an empty one, or a copy of the template in the resource folder
 * with a new product id. Neither method writes the project file.
 */
package com.zerog.ia.designer.util;

import com.zerog.ia.installer.Installer;
import com.zerog.registry.UUID;
import com.zerog.util.ZGUtil;

import java.io.File;

import unnamed.InstallerRepository;

public class DesignerUtil {
    /** The template that new projects start from, in the resource folder. */
    public static final String TEMPLATE = "templates/Default.iap_xml";

    /**
     * Constructing an Installer makes it the current one, so pieces that call
     * Installer.getCurrent() see this project.
     */
    public static Installer installerNewInstaller(File projectFile, String name) {
        Installer installer = new Installer();
        installer.setProductName(name);
        installer.setProjectFile(projectFile);
        return installer;
    }

    public static Installer createNewProjectFromTemplate(String projectFilePath, String name) {
        // The loaded template carries its own product id, so a new one is set below to keep
        // projects apart.
        Installer installer = InstallerRepository.loadInstaller(new File(ZGUtil.getResourceDirectory(), TEMPLATE));
        installer.setProductName(name);
        installer.setProductId(UUID.generate());
        installer.setProjectFile(new File(projectFilePath));
        return installer;
    }
}
