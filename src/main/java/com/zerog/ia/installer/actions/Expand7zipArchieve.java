/*
 * Expands a 7-zip archive into the action's destination during install. The archive is either a
 * resource bundled with the installer or an existing file whose path is variable-resolved.
 * sourceFileType selects between them, and the display name, validity check, source path and
 * install all branch on it. installSelf copies the archive to a temporary file, opens it with the
 * 7-zip Handler and extracts it through an ArchiveExtractCallback, registering this action as its
 * listener. Errors reported through updateStatus set errorStatus, which createErrorStatus maps to
 * a message. updatePieceSelf sums the uncompressed entry sizes of a bundled archive into
 * sizeOfArchive, which getSizeSelf reports.
 */
package com.zerog.ia.installer.actions;

import Common.Expand7zipListener;

import SevenZip.Archive.IInArchive;
import SevenZip.Archive.SevenZip.Handler;
import SevenZip.Archive.SevenZipEntry;
import SevenZip.ArchiveExtractCallback;
import SevenZip.MyRandomAccessFile;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.resources.ZGExternalMediaLoader;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;
import com.zerog.util.zip.ZipCreator;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;

import unnamed.BuildErrorReporter;
import unnamed.FeatureCheck;
import unnamed.ProgressEvent;
import unnamed.CustomCodeZipper;
import unnamed.InstalledDirectoryEntry;
import unnamed.InstalledFileEntry;
import unnamed.InstallMode;
import unnamed.StringUtil;

/**
* Action that expands a 7-zip archive, either built into the installer
* or already present on the target system.
*/
public class Expand7zipArchieve extends FileAction implements Expand7zipListener {

    // Serializable field names
    private long sizeOfArchive = -1;
    /**
     * Holds RESOURCE_SOURCE_TYPE (0) or EXISTING_SOURCE_TYPE (1). With any other value,
     * getSourcePath returns null and isInInvalidState reports the action as valid.
     */
    private int sourceFileType = 0;
    private String existingFilePath = null;

    // Source type
    public static final int RESOURCE_SOURCE_TYPE = 0;
    public static final int EXISTING_SOURCE_TYPE = 1;

    // Progress Report
    public transient ProgressEvent extractProgress = null;

    //translatables
    public static final String DESCRIPTION = IAResourceBundle.getValue("Designer.Action.ExpandArchive.visualName") + " (7-zip)";
    public static final String INSTALL_TAG = IAResourceBundle.getValue("Designer.Action.ExpandArchive.expanding") + " (7-zip): ";
    public static final String COULD_NOT_EXTRACT = IAResourceBundle.getValue("Designer.Action.Expand7zipArchive.couldNotExtractArchieve");
    public static final String UNSUPPORTED_METHOD = IAResourceBundle.getValue("Designer.Action.Expand7zipArchive.unsupportedMethod");
    public static final String CRC_ERROR = IAResourceBundle.getValue("Designer.Action.Expand7zipArchive.crcError");
    public static final String DATA_ERROR = IAResourceBundle.getValue("Designer.Action.Expand7zipArchive.dataError");
    public static final String OTHER_ERROR = IAResourceBundle.getValue("Designer.Action.Expand7zipArchive.otherError");
    public static final String LOG_DESCRIPTION = IAResourceBundle.getValue("Installer.installLog.expandFile.description") + " (7-zip)";

    public static final String TAG = DESCRIPTION + ": ";

    public static final String NONE_YET = IAResourceBundle.getValue("Designer.Action.ExpandArchive.noArchiveSpecified");
    public static final String NULL_STR = "";

    /**
     * Only the first reported error is kept, because updateStatus writes only while the value is
     * 99. Codes 1 to 4 select specific messages in createErrorStatus; any other value there falls
     * back to COULD_NOT_EXTRACT.
     */
    private short errorStatus = 99; // 99 == none yet, 0 == OK, 1 == UNSUPPORTED, 2 == CRC, 3 == DATA, 4 == OTHER
    private ArchiveExtractCallback extractCallback = null;
    private IInArchive archive = null;
    /**
     * -1 means the starting progress has not been captured yet. The first updateProgress call
     * copies it from extractProgress.
     */
    private float baseProgress = -1;

    static {
        ClassInfoManager.registerClass(Expand7zipArchieve.class, DESCRIPTION, "com/zerog/ia/designer/images/actions/Expand7zip.png");
    }


    public static String[] getSerializableProperties() {
        return new String[]{"sourceName",
                "sourcePath",
                "existingFilePath",
                "sourceFileType",
                "shouldUninstall",
                "rollbackEnabledCancel",
                "rollbackEnabledError",
                "destinationName",
                "sizeOfArchive",
                "ruleExpression"};
    }

    public long getSizeSelf() {
        return getSizeOfArchive();
    }

    public String getVisualNameSelf() {

        // At design time the name carries the plain description tag; during install it carries the
        // "expanding" tag.
        String tag = Beans.isDesignTime() ? TAG : INSTALL_TAG;

        String fileName = null;

        if (getSourceFileType() == RESOURCE_SOURCE_TYPE) {
            fileName = getSourceName();
        }
        else if (getSourceFileType() == EXISTING_SOURCE_TYPE) {
            if (getExistingFilePath() != null && !NULL_STR.equals(getExistingFilePath())) {
                // An existing-file path is variable-resolved and then trimmed for display.
                fileName = trimVisualName(InstallPiece.variableResolver.substitute(getExistingFilePath()));
            }
        }

        // An unset or blank name shows NONE_YET after the tag.
        if (fileName == null || fileName.trim().equals(NULL_STR)) {
            return tag + NONE_YET;
        }
        return tag + fileName;
    }

    /**
     * True means the chosen source is missing or blank: the resource name for a bundled archive,
     * or the file path for an existing one.
     */
    public boolean isInInvalidState() {

        // Is the source specified for resource archives?
        if (getSourceFileType() == RESOURCE_SOURCE_TYPE) {
            if (getSourceName() == null || getSourceName().trim().equals(NULL_STR)) {
                return true;
            }
        }

        // Is the path specified for existing archives?
        else if (getSourceFileType() == EXISTING_SOURCE_TYPE) {
            if (getExistingFilePath() == null || getExistingFilePath().trim().equals(NULL_STR)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs only when shouldUpdate allows it. The size is reset to 0 first, so an existing-file
     * source, a missing resource file or a read failure all leave sizeOfArchive at 0.
     */
    public void updatePieceSelf() {
        if (shouldUpdate()) {
            String sourceName = getSourceName();

            if (sourceName == null) {
                sourceName = NULL_STR;
            }
            sourceName = sourceName.trim().toLowerCase();

            sizeOfArchive = 0;

            if (getSourceFileType() == RESOURCE_SOURCE_TYPE) {

                MyRandomAccessFile is = null;
                IInArchive ia = new Handler();

                try {
                    // In merge mode the raw source path is opened without first checking that the
                    // file exists.
                    if (InstallPiece.mergeSettings.isMergeModeActive()) {
                        is = new MyRandomAccessFile(makeRawSourcePath(), "r");
                    }
                    else {
                        String filePath = makeSourcePath();
                        if (new File(filePath).exists()) {
                            is = new MyRandomAccessFile(makeSourcePath(), "r");
                        }
                    }
                    // A result of 0 from Open means the archive opened; any other value logs an
                    // error and leaves the size at 0.
                    int openResult = 0;
                    if (is != null)
                        openResult = ia.Open(is);
                    if (openResult == 0) {

                        long totalFileSize = 0;
                        long totalCompressedSize = 0;

                        // Sum up the sizes of all entries
                        for (int j = 0; j < ia.size(); j++) {
                            // Each entry's sizes are summed. For example, entries of 100 and 250
                            // bytes give a size of 350.
                            SevenZipEntry item = ia.getEntry(j);

                            totalFileSize += item.getSize();
                            totalCompressedSize += item.getCompressedSize();
                        }

                        System.err.println("Adding size");
                        // Only the uncompressed total is stored, so the reported size reflects the
                        // expanded files, not the archive.
                        sizeOfArchive = totalFileSize;
                    }
                    else {
                        System.out.println("ERROR !");
                    }
                    if (is != null) is.close();

                }
                catch (IOException e2) {
                    // An IOException leaves sizeOfArchive at the 0 set above.
                    e2.printStackTrace();
                }

            }
        }
    }


    /**
    * Adds every file of the "7-zip" resource directory to the installer.
    */
    public void zipCustomCodeSelf(ZipCreator zipper) {

        // Every file in the resource directory's "7-zip" folder is packaged, so the 7-zip support
        // files travel with the installer.
        File sevenZipDir = new File(ZGUtil.getResourceDirectory(), "7-zip");
        String[] filenames = sevenZipDir.list();

        for (int i = 0; i < filenames.length; i++) {
            CustomCodeZipper.addFile(zipper, this, sevenZipDir.getPath(), filenames[i]);
        }

    }


    public IAStatus installSelf() throws Exception {

        String path = getSourcePath();
        // This status carries code 95, the same code returned on success below. Failures return
        // 97, and a rejected existing archive returns 98.
        IAStatus expandItStatus = new IAStatus(this, 95);
        expandItStatus.setDestinationName(path == null || path.trim().equals(NULL_STR) ? "No Target Specified" : path);

        String zipArchivePath = null;

        // Determine where to grab the archive and make sure it's there
        if (getSourceFileType() == RESOURCE_SOURCE_TYPE) {
            zipArchivePath = makeZipArchivePath();
        }
        else if (getSourceFileType() == EXISTING_SOURCE_TYPE) {

            // An existing archive is located by resolving variables in its configured path.
            zipArchivePath = InstallPiece.variableResolver.substitute(getExistingFilePath());

            // A missing file stops the action with code 98 before any copying.
            if (!new File(zipArchivePath).exists()) {
                expandItStatus.appendStatus(IAResourceBundle.getValue("Installlog.ExpandArchive.UnknownType7zip") + " " + zipArchivePath, 98);
                return expandItStatus;
            }
            else if (!zipArchivePath.endsWith("7z")) {
                expandItStatus.appendStatus(IAResourceBundle.getValue("Installlog.ExpandArchive.UnknownType7zip") + " " + zipArchivePath, 98);
                return expandItStatus;
            }
        }

        getDestinationName();

        // Copy the archive to a temporary directory for uncompression
        String tempPath = System.getProperty("java.io.tmpdir") + File.separator + super.instanceId + ".t7z";

        InputStream is = null;
        OutputStream os = null;

        try {


            // A fresh progress event starting at 0 is created for each install. updateProgress
            // adds to its value.
            extractProgress = new ProgressEvent(this, 0.0F);

            // Read from the archive
            if (getSourceFileType() == RESOURCE_SOURCE_TYPE) {
                is = ZGExternalMediaLoader.getInstance().getEntry(zipArchivePath).getInputStream();
                os = new FileOutputStream(new File(tempPath));

                // Now do the copy
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns 0 or -1. Both branches produce the
                // same temporary file, so extraction below does not depend on the source type.
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }

                is.close();
                os.close();

            }
            else {
                is = new FileInputStream(InstallPiece.variableResolver.substitute(getExistingFilePath(), false));
                os = new FileOutputStream(new File(tempPath));

                // Now do the copy
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }

                is.close();
                os.close();
            }

            // The Handler reads through a random-access file, which is why a bundled resource,
            // available only as a stream, is first copied to disk.
            MyRandomAccessFile inStream = new MyRandomAccessFile(new File(tempPath).getAbsolutePath(), "r");
            archive = new Handler();

            // If the archive fails to open, the temporary copy is removed and errorStatus is
            // forced to 3. That is reported as a data error regardless of earlier status.
            if (archive.Open(inStream) != 0) {

                inStream.close();
                new File(tempPath).delete();

                errorStatus = 3;
                return createErrorStatus();
            }

            // Assign new extract operation, pass in the destination, and set callback methods.
            extractCallback = new ArchiveExtractCallback();
            // The callback receives the destination path and the opened archive. This action is
            // registered as its listener.
            extractCallback.setOutFilePath(getDestinationPath());
            extractCallback.Init(archive);
            extractCallback.addSevenZipExtractOperationlistener(this);

            if (InstallMode.isSilent()) {
                // In silent installs the callback is told not to prompt the user.
                extractCallback.setSilentMode(true); // User shouldn't be prompted
            }

            // Unpack the archieve
            if (archive.Extract(null, -1, 0, extractCallback) == 0) {

                // Clean up .. close the archive and delete the temporary copy
                if (extractCallback.NumErrors == 0) {
                    closeAndDeleteArchive(tempPath);

                    if (errorStatus == 99 || errorStatus == 0) {
                        return new IAStatus(this, 95);
                    }
                    return createErrorStatus();
                }
                closeAndDeleteArchive(tempPath);
                return createErrorStatus();
            }
            else {
                closeAndDeleteArchive(tempPath);
                return createErrorStatus();
            }

        }
        catch (Exception e) {
            // On any exception, the open streams and archive are closed and the temporary file is
            // deleted. Close failures are ignored, and the action returns code 97.
            e.printStackTrace();
            try {
                if (is != null) is.close();
                if (os != null) os.close();
                if (archive != null) archive.close();
            }
            catch (IOException e2) {
            }
            new File(tempPath).delete();
            return new IAStatus(this, 97);
        }
    }

    /**
    * Builds the failure status for the current error status.
    */
    private IAStatus createErrorStatus() {
                
        // Maps errorStatus to a message. For example, 2 gives CRC_ERROR. The status text is the
        // log description padded to 26 characters, then the message, " :" and the source path.
        String message = NULL_STR;

        if (errorStatus == 1) {
            message = Expand7zipArchieve.UNSUPPORTED_METHOD;
        }
        else if (errorStatus == 2) {
            message = Expand7zipArchieve.CRC_ERROR;
        }
        else if (errorStatus == 3) {
            message = Expand7zipArchieve.DATA_ERROR;
        }
        else if (errorStatus == 4) {
            message = Expand7zipArchieve.OTHER_ERROR;
        }
        else {
            message = Expand7zipArchieve.COULD_NOT_EXTRACT;
        }

        return new IAStatus(this, 97, StringUtil.padRight(Expand7zipArchieve.LOG_DESCRIPTION, 26) + message + " :" + getSourcePath());
    }

    /**
    * Closes the archive and deletes its temporary copy.
    */
    private void closeAndDeleteArchive(String path) throws IOException {
        // Requires an opened archive. Clearing both fields afterwards releases the callback and
        // handler once extraction has ended.
        archive.close();
        new File(path).delete();
        this.extractCallback = null;
        this.archive = null;
    }

    /**
     * A bundled archive is named by its resource name; an existing archive by its
     * variable-resolved path. Any other type yields null.
     */
    private String getSourcePath() {
        String path = null;

        if (getSourceFileType() == RESOURCE_SOURCE_TYPE) {
            path = getSourceName();
        }
        else if (getSourceFileType() == EXISTING_SOURCE_TYPE) {
            path = InstallPiece.variableResolver.substitute(getExistingFilePath());
        }

        return path;
    }


    /**
     * Padding the description to 26 characters lines up the destination column across log lines.
     */
    public String getLogDescription() {
        //add the appropriate number of spaces so things line up nicely
        String destString = StringUtil.padRight(Expand7zipArchieve.LOG_DESCRIPTION, 26) + getDestinationPath();

        String trimmedSource = trimVisualName(getSourcePath());

        return destString + trimmedSource;
    }

    public static boolean canBeDisplayed() {
        // Display and install permission are both gated on the same feature set check.
        return FeatureCheck.isEnabled(Action.featureSet);
    }

    public boolean hasInstallPermissions() {
        return FeatureCheck.isEnabled(Action.featureSet);
    }


    /**
     * This action is not offered as a pre-install action.
     */
    public static boolean canBePreAction() {
        return false;
    }

    /**
     * It is not offered as a post-install action either.
     */
    public static boolean canBePostAction() {
        return false;
    }


    /**
    * Create data to add to the build.
    */
    public void zipTo(ZGBuildOutputStream zo, Hashtable hashtableDuplicateCheck) {
        // Build packaging is delegated to a class loaded by name, with this action, its installer,
        // the output stream and the duplicate-check table as arguments. Any Throwable, including a
        // missing class, is printed and reported to BuildErrorReporter under this action's visual
        // name instead of being rethrown.
        try {
            Class c = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
            Method method = c.getMethod("expand7ZipArchiveZipTo", new Class[]{Expand7zipArchieve.class, Installer.class, ZGBuildOutputStream.class, Hashtable.class});
            method.invoke(this, new Object[]{this, this.getInstaller(), zo, hashtableDuplicateCheck});
        }
        catch (Throwable t) {
            t.printStackTrace();
            BuildErrorReporter.getInstance().reportError(this.getVisualNameSelf(), null, null, "Zipping of an InstallFile has failed: " + t.getMessage());
        }
    }



    /**
    * Get size of archive.
    */
    public long getSizeOfArchive() {
        return sizeOfArchive;
    }

    public void setSizeOfArchive(long newSize) {
        this.sizeOfArchive = newSize;
    }


    /**
    * Type of archive source (built into installer or existing file)
    */
    public int getSourceFileType() {
        return sourceFileType;
    }

    public void setSourceFileType(int newSourceFileType) {
        this.sourceFileType = newSourceFileType;
    }

    public String getExistingFilePath() {
        return existingFilePath;
    }

    public void setExistingFilePath(String newExistingFilePath) {
        this.existingFilePath = newExistingFilePath;
    }

    /**
    * Records an uninstall registry entry for the given path.
    */
    public void updateRegistry(String pdestname, boolean success) {

        // A true flag records the path as an installed directory; a false flag records it as an
        // installed file. Both carry the same uninstall and rollback settings.
        if (success) {
            addUninstallEntry(new InstalledDirectoryEntry(getInstallComponent(),
                    pdestname,
                    getShouldUninstall(),
                    getRollbackEnabledCancel(),
                    getRollbackEnabledError(), false));
        }
        else {
            addUninstallEntry(new InstalledFileEntry(getInstallComponent(),
                    pdestname,
                    getShouldUninstall(),
                    getRollbackEnabledCancel(),
                    getRollbackEnabledError()));
        }
    }

    /**
     * Progress moves by at most 0.05 above the captured base. For example, count 50 of total 200
     * gives a fraction of 0.25 and adds 0.0125. A total of 0 adds nothing, and counts above the
     * total are clamped to a fraction of 1.
     */
    public void updateProgress(long count, long total) {

        double x = 0;

        if (total != 0) {
            x = (double) count / total;
        }

        if (x >= 1.0)
            x = 1.0;
        float fraction = (float) x;

        // The base is read from the event only on the first call, so later calls add to that
        // starting value instead of compounding.
        if (this.baseProgress == -1) {
            baseProgress = extractProgress.getProgress();
        }

        extractProgress.setProgress(baseProgress + (float) (fraction * 0.05));

        // Each update is dispatched as a progress event through processEvent.
        processEvent(extractProgress);
    }

    public void updateStatus(short errorStatus) {

        // Later reports cannot overwrite an earlier one. A CRC error (2) followed by another error
        // (4) therefore leaves errorStatus at 2.
        if (this.errorStatus == 99) {
            this.errorStatus = errorStatus;
        }
    }


}
