/*
 * Runs the installer and the uninstaller in separate JVMs, then checks the files, uninstall
 * records and product registry they leave behind. The run helper starts java with the test class
 * path plus one extra entry, points the registry at a temp file, and returns the exit code and the
 * merged output. The payload helper builds a small source tree to copy. The last test calls
 * CopyFolderAction.installSelf directly in this JVM to pin its status codes and its rename,
 * no-overwrite and self-copy behaviour.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.actions.CopyFolderAction;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.ProductDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.InstallerRepository;
import unnamed.UninstallEntry;

/** The installer and the uninstaller, started as their users start them. */
class InstallRuntimeTest {
    @TempDir
    Path tmp;

    /**
     * Returns the exit code as text and the combined stdout and stderr. The classPath argument is
     * appended as it stands, so callers include its leading separator, or pass an empty string for
     * no extra entry.
     */
    private String[] run(String mainClass, String classPath, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dia.registry.file=" + tmp.resolve("registry.xml"), "-cp", System.getProperty("java.class.path") + classPath, mainClass));
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout lets one read drain everything, so the child cannot stall on
        // a full error pipe while waitFor waits.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        // With DISPLAY removed the child sees no display, which the second install in the first
        // test relies on.
        builder.environment().remove("DISPLAY");
        Process p = builder.start();
        // Output is read to end of stream before waitFor, so all of it is captured even when the
        // child writes a lot.
        String out = new String(p.getInputStream().readAllBytes());
        return new String[] {Integer.toString(p.waitFor()), out};
    }

    /**
     * Builds a.txt, b.txt and sub/c.txt under tmp/payload: three files in two folders.
     */
    private File payload() throws Exception {
        File src = tmp.resolve("payload").toFile();
        new File(src, "sub").mkdirs();
        Files.writeString(new File(src, "a.txt").toPath(), "a");
        Files.writeString(new File(src, "b.txt").toPath(), "b");
        Files.writeString(new File(src, "sub/c.txt").toPath(), "c");
        return src;
    }

    @Test
    void installsACopiedFolderAndUninstallsIt() throws Exception {
        // The project holds one copy-folder action. It is saved as InstallScript.iap_xml in a
        // script folder, and that folder is then put on the child's class path.
        Installer project = new Installer();
        project.setProductName("Demo");
        CopyFolderAction copy = new CopyFolderAction();
        copy.setExistingFilePath(payload().getPath());
        copy.setFolderOptions(91);
        project.getInstallActions().add(copy);
        InstallerRepository.save(project, tmp.resolve("script/InstallScript.iap_xml").toFile());
        File installDir = tmp.resolve("inst").toFile();

        // The ":" prefix is the Unix path separator, so this command line assumes a Unix-like
        // system.
        String[] install = run("unnamed.install", ":" + tmp.resolve("script"), "-i", "silent", "-DUSER_INSTALL_DIR=" + installDir);
        assertEquals("0", install[0], install[1]);
        assertEquals("c", Files.readString(new File(installDir, "payload/sub/c.txt").toPath()));
        File uninstallDir = new File(installDir, Main.UNINSTALL_FOLDER);
        // The entries file loads as a Vector of UninstallEntry. Its ids are the paths of the
        // install folder and of the copied folders and files.
        Vector entries = (Vector) InstallerRepository.load(new File(uninstallDir, Main.ENTRIES_FILE));
        List<String> ids = new ArrayList<String>();
        for (Object e : entries) {
            ids.add(((UninstallEntry) e).getId());
        }
        assertTrue(ids.containsAll(Arrays.asList(installDir.getPath(), new File(installDir, "payload/sub").getPath(), new File(installDir, "payload/a.txt").getPath())), ids.toString());
        // The child wrote the registry to this file through -Dia.registry.file, and the same
        // property points this JVM's ProductDescriptor at it.
        System.setProperty("ia.registry.file", tmp.resolve("registry.xml").toString());
        ProductDescriptor record = ProductDescriptor.loadRegistry().get(0);
        assertEquals(installDir.getPath(), record.getInstallationPath());
        // The running JVM is recorded as a component keyed by its java.home.
        assertEquals("Java VM", record.components.get(System.getProperty("java.home")));
        // Installed already and no display: the install is silent whatever -i says.
        File otherDir = tmp.resolve("other").toFile();
        install = run("unnamed.install", ":" + tmp.resolve("script"), "-i", "gui", "-DUSER_INSTALL_DIR=" + otherDir);
        assertEquals("0", install[0], install[1]);

        // A file added after the install must survive the uninstall, and it turns the result into
        // INCOMPLETE rather than SUCCESS.
        Files.writeString(new File(installDir, "payload/sub/mine.txt").toPath(), "kept");
        // The uninstaller gets the uninstall folder as its only argument and needs no extra class
        // path entry.
        String[] uninstall = run("com.zerog.ia.installer.Uninstaller", "", uninstallDir.getPath());
        assertTrue(uninstall[1].contains("UNINSTALL_SUCCESS: INCOMPLETE"), uninstall[1]);
        assertFalse(new File(installDir, "payload/a.txt").exists());
        assertTrue(new File(installDir, "payload/sub/mine.txt").exists());
        assertFalse(uninstallDir.exists());
        // After the first install is removed, only the second install's record remains.
        assertEquals(otherDir.getPath(), ProductDescriptor.loadRegistry().get(0).getInstallationPath());
        assertEquals(1, ProductDescriptor.loadRegistry().size());
    }

    @Test
    void aClassPathWithoutInstallScriptIsRefused() throws Exception {
        // With -NORELAUNCH and no script folder on the class path, the launch must exit non-zero
        // and print the "No install script" message.
        String[] install = run("unnamed.install", "", "-NORELAUNCH", "-i", "silent");
        assertNotEquals("0", install[0]);
        assertTrue(install[1].contains("No install script"), install[1]);
    }

    @Test
    void copyFolderRules() throws Exception {
        new Installer();
        File src = payload();
        File dest = tmp.resolve("dest").toFile();
        // The destination is given as $DEST$, so it resolves through the variable set here.
        VariableManager.getInstance().setVariable("DEST", dest.getPath());
        CopyFolderAction copy = new CopyFolderAction();
        copy.setExistingFilePath(src.getPath());
        copy.setDestination("$DEST$");
        copy.setFolderOptions(91);
        // With renaming on, the copied folder lands under the name "renamed" instead of "payload".
        copy.setRenames(true);
        copy.setDestinationRename("renamed");
        assertEquals(99, copy.installSelf().getStatusCode());
        assertTrue(new File(dest, "renamed/sub/c.txt").isFile());

        // With options 0 the folder's contents land directly in dest. Under NEVER_OVERWRITE the
        // existing a.txt keeps the user's text while the missing b.txt is still copied.
        copy.setFolderOptions(0);
        copy.setOverwriteOption(CopyFolderAction.NEVER_OVERWRITE);
        Files.writeString(new File(dest, "a.txt").toPath(), "mine");
        assertEquals(99, copy.installSelf().getStatusCode());
        assertEquals("mine", Files.readString(new File(dest, "a.txt").toPath()));
        assertTrue(new File(dest, "b.txt").isFile());

        // Copying the source onto itself must add no uninstall entries, so the count is taken
        // first.
        int recorded = copy.getInstaller().getUninstallEntries().size();
        copy.setDestination(src.getPath());
        assertEquals(99, copy.installSelf().getStatusCode());
        assertEquals(recorded, copy.getInstaller().getUninstallEntries().size());

        // A missing source must return a status other than the 99 of the copies above.
        copy.setExistingFilePath(tmp.resolve("missing").toString());
        assertEquals(98, copy.installSelf().getStatusCode());
    }
}
