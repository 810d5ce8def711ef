/*
 * Drives ProjAutoRuntimeFacade end to end against real files in a JUnit temporary folder. The
 * first test creates projects, reloads them through InstallerRepository and checks that a
 * load-and-save pass stores the code-signing password encrypted. The second fills a credentials
 * XML file with two kinds of virtual-appliance entries and then removes one. In the first test the
 * resource directory property is set and runtime resources are initialized before any project is
 * created.
 */
package com.zerog.ia.designer.build;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.InstallerRepository;
import unnamed.PasswordEncryptor;

class ProjAutoRuntimeFacadeTest {
    @TempDir
    Path tmp;

    @Test
    void projectMadeByOneCallLoadsAndItsPasswordIsEncrypted() throws Exception {
        // The property is set before resources are initialized, and both happen before the first
        // project is made.
        System.setProperty("ia.resource.dir", "resource");
        ProjAutoRuntimeFacade.initializeRuntimeResources();
        File file = tmp.resolve("My Product.iap_xml").toFile();
        ProjAutoRuntimeFacade.createNewProject(file.getPath());
        Installer project = InstallerRepository.loadInstaller(file);
        assertEquals("My Product", project.getProductName());
        // The padding spaces are stored on purpose: decrypting after loadAndSaveInstaller must
        // give back "secret" without them, so that pass both trims and encrypts.
        project.getWinCodeSign().setPassword(" secret ");
        InstallerRepository.saveInstaller(project);

        ProjAutoRuntimeFacade.loadAndSaveInstaller(file);
        Installer saved = InstallerRepository.loadInstaller(file);
        String encrypted = saved.getWinCodeSign().getPassword();
        assertEquals("secret", PasswordEncryptor.decrypt(encrypted, saved));
        // Encrypting the same text for the same project file must give exactly the stored string,
        // so the encryption is repeatable per project.
        assertEquals(encrypted, ProjAutoRuntimeFacade.getEncryptedPassword("secret", file.getPath()));

        File other = tmp.resolve("other.iap_xml").toFile();
        ProjAutoRuntimeFacade.createNewProjectFromTemplate(other.getPath(), "Other");
        Installer fromTemplate = InstallerRepository.loadInstaller(other);
        assertEquals("Other", fromTemplate.getProductName());
        // A project made from a template gets its own product id rather than the other project's.
        assertNotEquals(saved.getProductId(), fromTemplate.getProductId());
        assertNotEquals(ProjAutoRuntimeFacade.generateSUID(), ProjAutoRuntimeFacade.generateSUID());

        // A path without the .iap_xml extension still yields a loadable project named after the
        // file.
        File plain = tmp.resolve("Plain").toFile();
        ProjAutoRuntimeFacade.createNewProject(plain.getPath());
        assertEquals("Plain", InstallerRepository.loadInstaller(plain).getProductName());
    }

    @Test
    void credentialStore() throws Exception {
        File store = tmp.resolve("credentials.xml").toFile();
        ProjAutoRuntimeFacade.createCredentialsForAmazonVirtualAppliance(store, "aws", "pw", "pw", "eu-west-1", "key", "secret", "a", "subnet", "vpc");
        ProjAutoRuntimeFacade.createCredentialsForVMwareVirtualAppliance(store, "vmw", "host.example", "pw", "pw", "ds", "net", "folder", true, "443", "30", "no", "/dc", "esx", "13");
        assertTrue(ProjAutoRuntimeFacade.doesCredentialExistInCredentialStore(store, "vmw"));
        ProjAutoRuntimeFacade.deleteCredentialFromCredentialStore(store, "vmw");
        assertFalse(ProjAutoRuntimeFacade.doesCredentialExistInCredentialStore(store, "vmw"));
        assertTrue(ProjAutoRuntimeFacade.doesCredentialExistInCredentialStore(store, "aws"));

        String before = Files.readString(store.toPath());
        // The password and its confirmation differ ("pw" against "other"), so the call must throw
        // before writing; the file text read before and after stays equal.
        assertThrows(IllegalArgumentException.class, () -> ProjAutoRuntimeFacade.createCredentialsForAmazonVirtualAppliance(store, "x", "pw", "other", "r", "k", "s", "a", "n", "v"));
        assertEquals(before, Files.readString(store.toPath()));
    }
}
