/*
 * Builds an installer jar from a project file. It loads the project, has each install action in
 * order write its resources into one in-memory archive, and then writes a jar holding the project
 * file and that archive. Action failures go to the shared BuildErrorReporter, and the jar is
 * written only if the reporter holds no errors after the loop. expand7ZipArchiveZipTo writes one
 * archive action's file into such a stream and uses a name table so that each entry is added once.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.Expand7zipArchieve;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.zip.ZipCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.BuildErrorReporter;
import unnamed.InstallerRepository;

/**
 * Puts an installer together: the project file and the resource archive that its actions write.
 * Usage: ZipToUtility MyProject.iap_xml MyInstaller.jar
 */
public class ZipToUtility {

    public static void main(String[] args) throws IOException {
        // A wrong argument count exits with code 2; a failed build exits with code 1.
        if (args.length != 2) {
            System.err.println("Usage: java " + ZipToUtility.class.getName() + " <project.iap_xml> <installer.jar>");
            System.exit(2);
        }
        File project = new File(args[0]);
        Installer installer = InstallerRepository.loadInstaller(project);

        // Resources are gathered in memory first, so nothing is written to the output path when an
        // action fails.
        ByteArrayOutputStream resources = new ByteArrayOutputStream();
        int count = 0;
        // The try closes out before resources is read below, so the archive is finished when its
        // bytes are copied into the jar.
        try (ZGBuildOutputStream out = new ZGBuildOutputStream(resources)) {
            // One table serves all actions, so an entry name that has already been written can be
            // skipped by later actions.
            Hashtable written = new Hashtable();
            ZipCreator customCode = new ZipCreator(out);
            for (Object o : installer.getInstallActions()) {
                InstallPiece action = (InstallPiece) o;
                // A failing action is reported and the loop goes on, so one run reports every
                // failing action; count only counts actions that finished both steps.
                try {
                    action.zipTo(out, written);
                    action.zipCustomCodeSelf(customCode);
                    count++;
                }
                catch (Exception e) {
                    BuildErrorReporter.getInstance().reportError(action.getVisualNameSelf(), null, null, e.toString());
                }
            }
        }
        // This counts every error the reporter holds, including any reported outside this loop.
        int errors = BuildErrorReporter.getInstance().getErrors().size();
        if (errors > 0) {
            System.err.println("Build failed: " + errors + " error(s); " + args[1] + " not written.");
            System.exit(1);
        }

        // The jar gets two entries: the project file, unchanged, under InstallScript.iap_xml, and
        // the resource archive under ZGExternalMediaLoader.RESOURCE_ARCHIVE.
        try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(args[1]))) {
            jar.putNextEntry(new ZipEntry("InstallScript.iap_xml"));
            jar.write(Files.readAllBytes(project.toPath()));
            jar.putNextEntry(new ZipEntry(ZGExternalMediaLoader.RESOURCE_ARCHIVE));
            jar.write(resources.toByteArray());
        }
        System.out.println("Built " + args[1] + " from " + project + ": " + count + " action(s), " + resources.size() + " bytes of resources.");
    }

    /**
     * Puts the action's archive, where it is built in, into the build under its makeZipArchivePath(),
     * once per name in written; an archive already on the target system adds nothing. A failure is
     * reported to BuildErrorReporter.
     */
    public static void expand7ZipArchiveZipTo(Expand7zipArchieve action, Installer installer, ZGBuildOutputStream out, Hashtable written) {
        String name = action.makeZipArchivePath();
        // Sources of any type other than the resource type, and names already in written, add
        // nothing.
        if (action.getSourceFileType() != Expand7zipArchieve.RESOURCE_SOURCE_TYPE || written.containsKey(name)) {
            return;
        }
        String source = action.makeSourcePath();
        // If the source can't be opened, written is left unchanged, so a later action with the
        // same name tries again.
        try (InputStream in = Files.newInputStream(Path.of(source))) {
            out.putNextEntry(new ZipEntry(name));
            in.transferTo(out);
            out.closeEntry();
            // The name is recorded only after its entry is closed, and it maps to the source path
            // it came from.
            written.put(name, source);
        }
        catch (IOException e) {
            BuildErrorReporter.getInstance().reportError(action.getVisualNameSelf(), null, null, "Could not add " + source + " to the build: " + e);
        }
    }
}
