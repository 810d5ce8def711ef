/*
 * Feeds hand-built uninstall entries through ExecuteUninstallAction and
 * ExecuteUninstallCategoryNativePackages, each time wrapped in a Category that holds one
 * UninstallConstituent. Afterwards the tests inspect the Uninstaller singleton: its uninstallDir
 * is set first, and its UNINSTALL_SUCCESS variable and its results, specialUninstallResources,
 * deferredActions, excludedDirectories and resultFiles collections are read back. Because
 * Uninstaller and VariableManager are singletons, state left by one test is visible to the next.
 */
package com.zerog.ia.installer;

import static org.junit.jupiter.api.Assertions.*;

import com.zerog.ia.installer.actions.ExecuteUninstallAction;
import com.zerog.ia.installer.actions.ExecuteUninstallCategoryNativePackages;
import com.zerog.ia.installer.uninstall.Category;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.InstalledDirectoryEntry;
import unnamed.InstalledFileEntry;
import unnamed.UninstallConstituent;
import unnamed.UninstallEntry;

class UninstallerTest {
    @TempDir
    Path tmp;

    /**
     * The type string names both the category and its single constituent. All given entries go
     * into that constituent before startUninstallAction runs the action on the category.
     */
    private static void process(ExecuteUninstallAction action, String type, UninstallEntry... entries) throws Exception {
        Category category = new Category(type);
        UninstallConstituent constituent = new UninstallConstituent(type);
        for (UninstallEntry e : entries) {
            constituent.getEntries().add(e);
        }
        category.getConstituents().add(constituent);
        action.startUninstallAction(category);
    }

    @Test
    void keptEntriesStayAndWhatStaysInsideTheUninstallFolderIsNotReported() throws Exception {
        Uninstaller u = Uninstaller.getInstance();
        File uninstallDir = tmp.resolve("_uninstall").toFile();
        new File(uninstallDir, "x").mkdirs();
        // uninstallDir is assigned directly, and the checks below on which leftovers go unreported
        // depend on it.
        u.uninstallDir = uninstallDir.getPath();
        File kept = tmp.resolve("kept.txt").toFile();
        Files.writeString(kept.toPath(), "k");
        // It is reset to SUCCESS so that a later INCOMPLETE can only come from the calls below.
        VariableManager.getInstance().setVariable("UNINSTALL_SUCCESS", "SUCCESS");

        // This file entry, built with false as its first flag, is expected to leave the file in
        // place.
        process(new ExecuteUninstallAction(), "file", new InstalledFileEntry(null, kept.getPath(), false, true, true));
        // Removing the uninstall folder, which still holds the subfolder x, must not turn the
        // result to INCOMPLETE.
        process(new ExecuteUninstallAction(), "directory", new InstalledDirectoryEntry(null, uninstallDir.getPath(), true, true, true, false));
        assertTrue(kept.exists());
        assertEquals("SUCCESS", VariableManager.getInstance().substitute("$UNINSTALL_SUCCESS$"));

        // The temp root still holds kept.txt, so it cannot be removed. That failure sets
        // INCOMPLETE and adds an "Unable to remove" line to results.
        process(new ExecuteUninstallAction(), "directory", new InstalledDirectoryEntry(null, tmp.toString(), true, true, true, false));
        assertEquals("INCOMPLETE", VariableManager.getInstance().substitute("$UNINSTALL_SUCCESS$"));
        assertTrue(u.results.contains("Unable to remove: " + tmp));
    }

    @Test
    void ownFilesAndDeferredEntriesAreSetAsideAndANullResultIsNoFault() throws Exception {
        Uninstaller u = Uninstaller.getInstance();
        u.uninstallDir = tmp.resolve("_uninstall").toString();
        File own = tmp.resolve("uninstaller.jar").toFile();
        File later = tmp.resolve("later.txt").toFile();
        Files.writeString(own.toPath(), "u");
        Files.writeString(later.toPath(), "l");
        // The anonymous subclass forces isDeferred to true, so the entry is postponed instead of
        // removed now.
        InstalledFileEntry deferred = new InstalledFileEntry(null, later.getPath(), true, true, true) {
            public boolean isDeferred() {
                return true;
            }
        };
        // uninstaller.jar is expected to be set aside in specialUninstallResources under its
        // absolute path, and the deferred entry in deferredActions. Both files stay on disk.
        process(new ExecuteUninstallAction(), "file", new InstalledFileEntry(null, own.getPath(), true, true, true), deferred);
        assertTrue(own.exists());
        assertTrue(u.specialUninstallResources.contains(own.getAbsolutePath()));
        assertTrue(later.exists());
        assertTrue(u.deferredActions.contains(deferred));

        // The excluded directory is added only for this call and cleared right after, because the
        // list lives on the shared singleton.
        u.excludedDirectories.add(tmp.resolve("data").toString());
        ExecuteUninstallAction action = new ExecuteUninstallAction();
        action.uninstaller = u;
        // The null element must be skipped without failing, while tmp, which lies outside the
        // excluded data folder, is still recorded in resultFiles.
        action.accumulateResults(new String[] {null, tmp.toString()}, "Unable to remove");
        u.excludedDirectories.clear();
        assertTrue(u.resultFiles.contains(tmp.toString()));
    }

    @Test
    void nativePackageIsRemoved() throws Exception {
        // Skipped unless dpkg-deb exists and the tests run as root, because building, installing
        // and removing the package needs both.
        Assumptions.assumeTrue(new File("/usr/bin/dpkg-deb").exists() && "root".equals(System.getProperty("user.name")));
        File pkg = tmp.resolve("pkg").toFile();
        new File(pkg, "DEBIAN").mkdirs();
        // Minimal control file for a package named ia-test-pkg.
        Files.writeString(new File(pkg, "DEBIAN/control").toPath(), "Package: ia-test-pkg\nVersion: 1.0\nArchitecture: all\nMaintainer: dev <dev@localhost>\nDescription: test\n");
        assertEquals(0, new ProcessBuilder("dpkg-deb", "--build", pkg.getPath(), tmp.resolve("p.deb").toString()).start().waitFor());
        assertEquals(0, new ProcessBuilder("dpkg", "-i", tmp.resolve("p.deb").toString()).start().waitFor());
        Uninstaller.getInstance().uninstallDir = tmp.resolve("_uninstall").toString();

        UninstallEntry entry = new UninstallEntry();
        entry.setId("ia-test-pkg");
        // The entry id is the package name. After the action, dpkg -s must fail because the
        // package is no longer installed.
        process(new ExecuteUninstallCategoryNativePackages(), "rpm_or_deb_package", entry);
        assertNotEquals(0, new ProcessBuilder("dpkg", "-s", "ia-test-pkg").start().waitFor());
    }
}
