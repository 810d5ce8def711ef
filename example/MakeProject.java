import com.zerog.ia.designer.build.ProjAutoRuntimeFacade;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.CopyFolderAction;

import java.io.File;

import unnamed.InstallerRepository;

/**
 * The automation API as a library: makes a project that copies a folder into the install folder,
 * gives it a code-signing password, and lets loadAndSaveInstaller encrypt that password.
 * Arguments: the project file to make (.iap_xml) and the folder the installer is to copy.
 */
public class MakeProject {
    public static void main(String[] args) throws Exception {
        File projectFile = new File(args[0]).getAbsoluteFile();
        ProjAutoRuntimeFacade.initializeRuntimeResources();
        ProjAutoRuntimeFacade.createNewProject(projectFile.getPath());

        Installer project = InstallerRepository.loadInstaller(projectFile);
        project.getWinCodeSign().setPassword("secret");
        CopyFolderAction copy = new CopyFolderAction();
        copy.setExistingFilePath(new File(args[1]).getAbsolutePath());
        copy.setFolderOptions(91);
        project.getInstallActions().add(copy);
        InstallerRepository.saveInstaller(project);

        ProjAutoRuntimeFacade.loadAndSaveInstaller(projectFile);
        Installer saved = InstallerRepository.loadInstaller(projectFile);
        System.out.println("Project " + saved.getProductName() + " (" + saved.getProductId() + ") saved to " + projectFile);
        System.out.println("Actions: " + saved.getInstallActions().size() + ", copying " + copy.getExistingFilePath());
        System.out.println("Code-signing password, encrypted: " + saved.getWinCodeSign().getPassword());
    }
}
