/*
 * Tests how appliance and container build configurations are generated from a project, copied and
 * cleaned up. Each test gets a fresh project in a JUnit temporary folder. That folder is
 * registered as $IA_PROJECT_DIR$, and the ia.resource.dir property points at its resource
 * subfolder, so the generated paths can be checked against real files. The appliance tests inspect
 * the first virtual machine of the appliance. The container tests compare names and folders
 * derived from the product and configuration names.
 */
package com.zerog.ia.designer.build;

import com.flexera.ia.docker.datastructures.DockerContainer;
import com.flexera.ia.docker.datastructures.DockerFileData;
import com.flexera.ia.docker.enums.RegistryType;
import com.flexera.ia.vapp.datastructures.VMWareCredentialInformationImpl;
import com.flexera.ia.vapp.datastructures.VirtualMachine;
import com.flexera.ia.vapp.datastructures.VirtualMachineCollection;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Tag;
import com.zerog.ia.installer.util.ZGPathManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

class BuildConfigurationTest {
    @TempDir
    File dir;

    private Installer project() {
        // The access path and the system property are global, so each call repoints them at the
        // current test's folder before the project is built.
        ZGPathManager.getInstance().addAccessPath("$IA_PROJECT_DIR$", dir.getPath());
        System.setProperty("ia.resource.dir", new File(dir, "resource").getPath());
        Installer project = new Installer();
        project.setProductName("My Product");
        project.setProductVersion("2.0");
        project.setProjectFile(new File(dir, "p.iap_xml"));
        return project;
    }

    /**
     * Each appliance here is expected to hold one machine, so its first child machine stands for
     * the whole appliance.
     */
    private static VirtualMachine vm(ApplianceBuildConfiguration config) {
        return (VirtualMachine) config.getApplianceSettings().getAllChildVirtualMachinesInAppliance().get(0);
    }

    @Test
    void applianceTakesTheInstalledBaselineVMOfItsHypervisor() throws Exception {
        Installer project = project();
        VirtualMachine none = vm(ApplianceBuildConfiguration.generateNewApplianceConfiguration("A", 1, project));
        // No baseline info file exists yet, so no path is set.
        assertNull(none.baselineVMPath);
        // The file is placed in the resource folder's baselinevms tree for the machine's JeOS
        // type. It only needs to exist, so it is created empty.
        File xml = new File(dir, "resource/baselinevms/amazon/" + none.getOSInformation().getJeosType() + "/base/baselineinfo.xml");
        xml.getParentFile().mkdirs();
        xml.createNewFile();
        // The temporary folder prefix is replaced by $IA_PROJECT_DIR$. For example, a folder /t
        // gives /t/resource/baselinevms/... as the file and
        // $IA_PROJECT_DIR$/resource/baselinevms/... as the expected path.
        assertEquals("$IA_PROJECT_DIR$" + xml.getPath().substring(dir.getPath().length()),
                vm(ApplianceBuildConfiguration.generateNewApplianceConfiguration("A", 1, project)).baselineVMPath);
        // With 0 as the second argument, the same existing file is not picked up.
        assertNull(vm(ApplianceBuildConfiguration.generateNewApplianceConfiguration("A", 0, project)).baselineVMPath);
    }

    @Test
    void applianceCopyIsDeepAndTierNamesIgnoreCase() {
        ApplianceBuildConfiguration config = ApplianceBuildConfiguration.generateNewApplianceConfiguration("A", 0, project());
        ApplianceBuildConfiguration copy = ApplianceBuildConfiguration.generateCopyOfApplianceBuildConfiguration(config, "B");
        ((VirtualMachineCollection) copy.getApplianceSettings().getAllChildren().get(0)).name = "Web";
        ((VMWareCredentialInformationImpl) copy.getCredentialInformation()).username = "u";
        // All three changes are made on the copy. The last two assertions show the original kept
        // its own values, so the copy shares none of these objects.
        vm(copy).baselineVMPath = "x";
        // The default tier name comes from the product name and matches in any case. "web" only
        // becomes a tier name in the copy, after the rename.
        assertTrue(ApplianceBuildConfiguration.isDuplicateVMTierName(config, "MY PRODUCT"));
        assertFalse(ApplianceBuildConfiguration.isDuplicateVMTierName(config, "web"));
        assertTrue(ApplianceBuildConfiguration.isDuplicateVMTierName(copy, "WEB"));
        assertNull(((VMWareCredentialInformationImpl) config.getCredentialInformation()).username);
        assertNull(vm(config).baselineVMPath);
    }

    @Test
    void tagsOfANewConfiguration() {
        ApplianceBuildConfiguration config = ApplianceBuildConfiguration.generateNewEmptyApplianceConfiguration("A", 1);
        Tag tag = new Tag();
        tag.setTagName("t");
        config.associateTagToConfiguration(tag);
        assertTrue(config.isThisTagPresentInBuildConfiguration(tag));
        // A separate Tag object with the same name still removes the first tag, so removal does
        // not need the same object.
        Tag sameName = new Tag();
        sameName.setTagName("t");
        config.removeTagFromConfiguration(sameName);
        assertFalse(config.isThisTagPresentInBuildConfiguration(tag));
    }

    @Test
    void dockerConfigurationFromProjectAndItsCopy() {
        Installer project = project();
        DockerContainerBuildConfiguration config = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Web Build", project);
        DockerContainer container = config.getContainerSettings();
        // The product and configuration names are joined, lowercased, with underscores for spaces:
        // "My Product" and "Web Build" give my_product_web_build.
        assertEquals("my_product_web_build", container.getContainerName());
        // The image is tagged with the product version, 2.0.
        assertEquals("docker run -d my_product_web_build:2.0", container.startUpCommand);
        assertFalse(container.pushToRegistry);
        assertEquals(RegistryType.PUBLIC, config.getDockerRegistryInfo().getRegistryType());

        container.getDockerEngine().setDockerImages(new Vector(List.of("base")));
        DockerContainer copy = DockerContainerBuildConfiguration.generateCopyOfDockerContainerConfiguration(config, "Other", project).getContainerSettings();
        assertEquals("my_product_other", copy.getContainerName());
        assertEquals(List.of("base"), copy.getDockerEngine().getDockerImages());
        copy.getDockerEngine().getDockerImages().add("redis:7");
        // Adding to the copy's image list leaves the original's list unchanged, so the list is
        // copied, not shared.
        assertEquals(List.of("base"), container.getDockerEngine().getDockerImages());
        assertFalse(DockerContainerBuildConfiguration.isValidName("-x"));
    }

    @Test
    void dockerFileFolderIsRecordedRelativeAndRemoved() throws Exception {
        Installer project = project();
        DockerContainerBuildConfiguration config = DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Web Build", project);
        config.createDockerFileForConfiguration(project);
        DockerFileData data = config.getDockerFileData();
        // The folder name keeps the configuration name's case, with an underscore for the space.
        String folder = "$IA_PROJECT_DIR$" + File.separator + "dockerfile_Web_Build";
        assertEquals(folder, data.getParentLocation());
        assertEquals(folder + File.separator + data.getName(), data.getLocation());

        // The Dockerfile is created by hand, so this part of the test only checks what removal
        // does.
        File made = new File(dir, "dockerfile_Web_Build/Dockerfile");
        made.getParentFile().mkdirs();
        made.createNewFile();
        config.removeDockerFileForConfiguration(project);
        // Removal deletes the whole folder, not only the file inside it.
        assertFalse(made.getParentFile().exists());
    }
}
