/*
 * Saves a project through InstallerRepository, loads it back and compares the two. The project
 * holds two CreateDialog actions, a container build configuration and an appliance build
 * configuration. The checks cover texts with $...$ variables kept raw, labels, the product id, the
 * derived container name and the configuration names. The test then parses the saved XML to check
 * which properties of the container configuration were written, and in what order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.designer.build.ApplianceBuildConfiguration;
import com.zerog.ia.designer.build.DockerContainerBuildConfiguration;
import com.zerog.ia.designer.build.DockerContainerBuildConfigurationBeanInfo;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CreateDialog;
import com.zerog.ia.installer.util.EntryAtom;

import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class InstallerRepositoryTest {
    @TempDir
    Path tmp;

    @Test
    void savedProjectKeepsRawTextsAndBuildConfigurations() throws Exception {
        Installer project = new Installer();
        project.setProductName("Demo");
        // The project file is set before saveInstaller, which is given only the project and writes
        // to that file.
        project.setProjectFile(tmp.resolve("demo.iap_xml").toFile());
        CreateDialog dialog = new CreateDialog();
        dialog.setTitle("Hello $USER_NAME$");
        dialog.setVariableName("$CHOICE$");
        Vector labels = new Vector();
        labels.add("Red $X$");
        labels.add("Blue");
        dialog.setValidInputs(labels);
        dialog.setApparentInputMethod(CreateDialog.CHECKBOX);
        project.getInstallActions().add(dialog);
        // A second dialog left at its defaults must load back with TEXTFIELD as its input method.
        project.getInstallActions().add(new CreateDialog());
        project.getBuildConfigurations().add(DockerContainerBuildConfiguration.generateNewDockerContainerCongifuration("Web", project));
        ApplianceBuildConfiguration appliance = ApplianceBuildConfiguration.generateNewApplianceConfiguration("VM", 1, project);
        // Backup credentials are filled in so the saved file can be checked for leaving them out.
        appliance.setBackupCredentialInformation(appliance.getCredentialInformation());
        project.getBuildConfigurations().add(appliance);
        InstallerRepository.saveInstaller(project);

        Installer loaded = InstallerRepository.loadInstaller(project.getProjectFile());
        CreateDialog d = (CreateDialog) loaded.getInstallActions().get(0);
        // The title and the variable name come back with their $...$ text intact, not substituted.
        assertEquals("Hello $USER_NAME$", d.title);
        assertEquals("$CHOICE$", d.variableName);
        assertEquals(CreateDialog.CHECKBOX, d.getApparentInputMethod());
        assertEquals(CreateDialog.TEXTFIELD, ((CreateDialog) loaded.getInstallActions().get(1)).getApparentInputMethod());
        EntryAtom atom = d.getEntryAtomArray()[0];
        assertEquals("Red $X$", atom.getLabel());
        // Each loaded entry atom points back at the loaded dialog itself.
        assertSame(d, atom.action);
        assertEquals(project.getProductId(), loaded.getProductId());
        DockerContainerBuildConfiguration docker = (DockerContainerBuildConfiguration) loaded.getBuildConfigurations().get(0);
        // "demo_web" combines the project file name demo with the configuration name Web,
        // lower-cased and joined by an underscore.
        assertEquals("demo_web", docker.getContainerSettings().getContainerName());
        assertEquals("VM", loaded.getBuildConfigurations().get(1).toString());
        assertFalse(java.nio.file.Files.readString(project.getProjectFile().toPath()).contains("backupCredentialInformation"));

        // Every object element of the container configuration's class is scanned, and the name
        // attribute of each child element is collected in order.
        NodeList objects = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(project.getProjectFile()).getElementsByTagName("object");
        Vector names = new Vector();
        for (int i = 0; i < objects.getLength(); i++) {
            Element e = (Element) objects.item(i);
            if (e.getAttribute("class").equals(DockerContainerBuildConfiguration.class.getName())) {
                for (Element p : InstallerRepository.children(e)) {
                    names.add(p.getAttribute("name"));
                }
            }
        }
        // The written property names must equal getScriptProperties exactly: same order, nothing
        // more.
        assertEquals(java.util.Arrays.asList(new DockerContainerBuildConfigurationBeanInfo().getScriptProperties()), names);
    }
}
