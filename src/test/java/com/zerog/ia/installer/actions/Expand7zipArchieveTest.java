/*
 * Exercises Expand7zipArchieve against a small 7z archive that setUp builds with commons-compress.
 * The archive holds a folder entry, sub, and three files whose content is their own name repeated
 * 100 times. Every action is added to one Installer, so its uninstall entries can be checked, and
 * extraction goes to USER_INSTALL_DIR. Actions of type 1 read an archive path on the target and
 * report status codes from installSelf. Actions of type 0 take a build-time source path and name,
 * which feed the size and zipTo.
 */
package com.zerog.ia.installer.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.resources.ZGBuildOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.BuildErrorReporter;
import unnamed.UninstallEntry;

class Expand7zipArchieveTest {
    @TempDir
    Path dir;
    Path out;
    Installer inst;

    @BeforeEach
    void setUp() throws Exception {
        out = dir.resolve("out");
        // USER_INSTALL_DIR is set before the Installer is made, and the extracted output is
        // expected under it.
        VariableManager.getInstance().setVariable("USER_INSTALL_DIR", out.toString());
        inst = new Installer();
        try (SevenZOutputFile z = new SevenZOutputFile(dir.resolve("a.7z").toFile())) {
            SevenZArchiveEntry d = new SevenZArchiveEntry();
            // The folder is written as its own entry ahead of the files in it, so it gets its own
            // uninstall record.
            d.setName("sub");
            d.setDirectory(true);
            z.putArchiveEntry(d);
            z.closeArchiveEntry();
            for (String name : new String[] {"sub/one.txt", "sub/two.txt", "three.txt"}) {
                SevenZArchiveEntry e = new SevenZArchiveEntry();
                e.setName(name);
                z.putArchiveEntry(e);
                // Each file holds its name repeated 100 times, so "sub/one.txt" (11 characters)
                // gives 1100 bytes.
                z.write(name.repeat(100).getBytes());
                z.closeArchiveEntry();
            }
        }
    }

    /**
     * The action joins inst's install actions, so the entries it records can be read from inst.
     */
    private Expand7zipArchieve action(int type) {
        Expand7zipArchieve a = new Expand7zipArchieve();
        a.setSourceFileType(type);
        inst.getInstallActions().add(a);
        return a;
    }

    private int install(String path) throws Exception {
        Expand7zipArchieve a = action(1);
        a.setExistingFilePath(path);
        return a.installSelf().getStatusCode();
    }

    @Test
    void extractsEveryEntryAndRecordsIt() throws Exception {
        // 95 is the status expected for a full extraction.
        assertEquals(95, install(dir.resolve("a.7z").toString()));
        assertEquals("sub/two.txt".repeat(100), Files.readString(out.resolve("sub/two.txt")));
        assertEquals("three.txt".repeat(100), Files.readString(out.resolve("three.txt")));
        List<String> ids = new ArrayList<>();
        for (Object o : inst.getUninstallEntries()) {
            UninstallEntry e = (UninstallEntry) o;
            ids.add(e.getType() + " " + e.getId());
        }
        // Both folders and files are recorded with their type and their full output path.
        assertTrue(ids.contains("directory " + out.resolve("sub")), ids.toString());
        assertTrue(ids.contains("file " + out.resolve("sub/one.txt")), ids.toString());
        assertTrue(ids.contains("file " + out.resolve("three.txt")), ids.toString());
    }

    @Test
    void missingOrNot7zIs98() throws Exception {
        assertEquals(98, install(dir.resolve("none.7z").toString()));
        // a.zip holds the same bytes as the valid a.7z, so its refusal depends on the file name
        // alone.
        Files.copy(dir.resolve("a.7z"), dir.resolve("a.zip"));
        assertEquals(98, install(dir.resolve("a.zip").toString()));
    }

    @Test
    void corruptArchiveIs97() throws Exception {
        // These bytes fail as soon as the archive is opened, and the message carries DATA_ERROR.
        Files.write(dir.resolve("x.7z"), "not an archive".getBytes());
        Expand7zipArchieve a = action(1);
        a.setExistingFilePath(dir.resolve("x.7z").toString());
        assertTrue(a.installSelf().getMessage().contains(Expand7zipArchieve.DATA_ERROR));
        // A readable archive whose packed data is damaged fails while extracting.
        byte[] b = Files.readAllBytes(dir.resolve("a.7z"));
        b[40] ^= 0x55;
        Files.write(dir.resolve("x.7z"), b);
        // Damage found while extracting returns 97, unlike the open failure above, which is
        // checked by its message.
        assertEquals(97, install(dir.resolve("x.7z").toString()));
    }

    @Test
    void sizeIsSumOfUncompressedSizes() {
        Expand7zipArchieve a = action(0);
        // updatePieceSelf reads the archive at sourcePath/sourceName to compute the size.
        a.setSourcePath(dir.toString());
        a.setSourceName("a.7z");
        a.updatePieceSelf();
        // Name lengths 11, 11 and 9, each repeated 100 times, give 1100 + 1100 + 900 = 3100 bytes.
        // The folder entry adds nothing.
        assertEquals(100 * (11 + 11 + 9), a.getSizeSelf());
    }

    @Test
    void zipToWritesABuiltInArchiveOnceAndOneOnTargetNever() throws Exception {
        Expand7zipArchieve a = action(0);
        a.setSourcePath(dir.toString());
        a.setSourceName("a.7z");
        Expand7zipArchieve onTarget = action(1);
        onTarget.setExistingFilePath("$ARCH$/c.7z");
        // The error count is taken first, so any build error raised by zipTo shows up as a
        // difference.
        int errors = BuildErrorReporter.getInstance().getErrors().size();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Hashtable written = new Hashtable();
        try (ZGBuildOutputStream zo = new ZGBuildOutputStream(bytes)) {
            // a is written twice. Two target-side actions are also passed in, one with an
            // unresolved $ARCH$ path and one with no path at all.
            a.zipTo(zo, written);
            onTarget.zipTo(zo, written);
            // The second call for a, with the same table, must add no second entry.
            a.zipTo(zo, written);
            action(1).zipTo(zo, written);
        }
        assertEquals(errors, BuildErrorReporter.getInstance().getErrors().size());
        ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        ZipEntry e = zin.getNextEntry();
        // The only entry sits at a's makeZipArchivePath and holds the archive's bytes unchanged.
        assertEquals(a.makeZipArchivePath(), e.getName());
        assertArrayEquals(Files.readAllBytes(dir.resolve("a.7z")), zin.readAllBytes());
        assertNull(zin.getNextEntry());
    }
}
