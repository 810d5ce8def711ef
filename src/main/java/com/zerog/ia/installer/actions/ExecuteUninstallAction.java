/*
 * Removes the uninstall entries of one category during uninstall. startUninstallAction fetches the
 * shared Uninstaller instance and then hands the category to processCategory. processCategory
 * walks the category's sorted constituents, queues deferred entries on the uninstaller, and passes
 * each distinct id once to dispatchLineForID. dispatchLineForID diverts the uninstaller's own
 * files into a separate list; for every other id it asks the constituent to uninstall it and
 * passes the returned strings to accumulateResults. accumulateResults records those strings in the
 * uninstaller's result lists under an "unable" message prefix.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;
import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.uninstall.Category;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.UninstallException;
import unnamed.UninstallEntry;
import unnamed.UninstallConstituent;
import unnamed.UninstallLog;
import unnamed.FileUtil;

public class ExecuteUninstallAction extends Action {

    /**
     * Set by startUninstallAction. dispatchLineForID and accumulateResults dereference it, so
     * calling either of them first throws a NullPointerException.
     */
    public Uninstaller uninstaller = null;
    /**
     * Compared against the bare file name only, so a file with one of these names is diverted
     * wherever it lives.
     */
    private static final String[] uninstallerFiles = {"uninstaller.jar",
            "uninstaller.properties",
            "remove.exe",
            "ia_remove.sh",
            "iawin32.dll",
            "ZGWin32LaunchHelper.exe"};

    public String resourceType = null;

    /**
     * Orders entries by id length, longest first. An entry with a 12-character id sorts before one
     * with a 5-character id. Collections.sort is stable, so ids of equal length keep their logged
     * order.
     */
    private static Comparator lengthComparator = new Comparator() {
        public int compare(Object obj1, Object obj2) {
            UninstallEntry entry1 = (UninstallEntry) obj1;
            UninstallEntry entry2 = (UninstallEntry) obj2;
            String id1 = entry1.getId();
            String id2 = entry2.getId();
            // Lengths are never negative, so the subtraction cannot overflow. The result is
            // positive when the second id is longer, which puts that id first.
            return id2.length() - id1.length();
        }
    };

    public String getVisualNameSelf() {
        return null;
    }

    public static boolean canBeDisplayed() {
        return false;
    }

    public static boolean canBeUninstallAction() {
        return true;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String type) {
        this.resourceType = type;
    }

    public boolean supportsRules() {
        return true;
    }

    /**
     * The uninstaller must be fetched here before any entry is dispatched, because the later
     * methods read and append to its shared lists.
     */
    public void startUninstallAction(Category category) throws UninstallException {
        uninstaller = Uninstaller.getInstance();
        processCategory(category);
    }

    private void processCategory(Category category) throws UninstallException {
        UninstallLog.log("UninstallCategory: " + category);
        UninstallLog.log("================================================");
        UninstallLog.debug("category" + category);

        // Constituents are processed in the order the category sorts them. Entries inside each
        // constituent are processed in vector order, except registry entries, which are re-sorted
        // below.
        UninstallConstituent[] categoryItems = category.getSortedConstituentArray();
        for (int i = 0; i < categoryItems.length; i++) {
            Vector entries = categoryItems[i].getEntries();
            if ("win_reg_entry".equals(categoryItems[i].getType())) {
                // Registry entries are dispatched longest id first. For example, an id of 20
                // characters is removed before one of 8.
                Collections.sort(entries, lengthComparator);
            }
            Enumeration en = entries.elements();
            String id = null;
            // The duplicate check is reset for each constituent. The same id in two constituents
            // is therefore dispatched once per constituent.
            Vector listedIDs = new Vector();
            while (en.hasMoreElements()) {
                UninstallEntry entry = (UninstallEntry) en.nextElement();

                //
                //Check to see if this is a 'deferred' action
                //
                if (entry.isDeferred()) {
                    // A deferred entry is only queued; it is not dispatched below.
                    uninstaller.deferredActions.addElement(entry);
                    continue;
                }
                id = entry.getId();
                // A null id is added to the list but is never dispatched. A repeated non-null id
                // is skipped, so each id reaches dispatchLineForID at most once per constituent.
                if ((id == null) || (!listedIDs.contains(id))) {
                    listedIDs.add(id);
                    if (id != null) {
                        // The display text is set before dispatching, so whatever reads it during
                        // removal sees the item currently being removed.
                        uninstaller.setItemDisplayText(categoryItems[i].getDisplayText(id));
                        dispatchLineForID(id, categoryItems[i], category);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the path is diverted as an uninstaller resource; otherwise it returns
     * whatever the constituent's uninstall returned. Directories take the diversion check only on
     * Mac OS X. On other platforms they go straight to the constituent.
     */
    public String[] dispatchLineForID(String id, UninstallConstituent constituent, Category category) {
        String[] results = null;

        if ("file".equals(constituent.getType()) || (ZGUtil.MACOSX && "directory".equals(constituent.getType()))) {
            String resolvedName = constituent.resolvePath(id);
            File fileToDelete = new File(resolvedName);
            String absPath = FileUtil.getCanonicalPath(fileToDelete);
            String fileName = fileToDelete.getName();
            // The .app-directory test does not depend on i, so for a path under that directory the
            // first iteration already diverts it.
            for (int i = 0; i < uninstallerFiles.length; i++) {
                // The uninstaller's own files, and on Mac OS X files and directories under its
                // .app directory, are only collected in specialUninstallResources. Returning null
                // skips their removal and any result reporting here.
                if (fileName.equals(uninstallerFiles[i]) || ZGUtil.MACOSX && uninstaller.getUninstallerDotAppDirectory() != null && absPath.startsWith(uninstaller.getUninstallerDotAppDirectory())) {
                    uninstaller.specialUninstallResources.addElement(fileToDelete.getAbsolutePath());
                    return null;
                }
            }
        }

        // The constituent performs the actual removal. Its returned strings feed the result
        // accumulation that follows.
        results = constituent.uninstall(id, uninstaller.getInstaller());
        // A constituent's own prefix wins; the category's prefix is used only when the constituent
        // has none.
        if (constituent.getUnableMessagePrefix() != null) {
            accumulateResults(results, constituent.getUnableMessagePrefix());
        }
        else {
            accumulateResults(results, category.unableMessagePrefix);
        }
        return results;
    }

    /**
     * Skipping only keeps a string out of the reported results and the success flag. Every
     * element, including null ones, is still appended to resultFiles at the end of the loop.
     */
    public void accumulateResults(String[] results, String prefix) {
        boolean skip = false;
        if (null != results) {
            for (int i = 0; i < results.length; i++) {
                skip = false;
                // Case-insensitive prefix test against the uninstall directory; uninstallDir must
                // be non-null here. For a path under that directory, when the uninstall directory
                // is not also the install directory, the path is always skipped.
                if (results[i] != null && results[i].toLowerCase().startsWith(uninstaller.uninstallDir.toLowerCase())) {
                    //paths inside the uninstall directory, which may also be the
                    //install directory, are not reported
                    //
                    if (!uninstaller.installDirIsUninstallDir) {
                        skip = true;
                    }
                    else {
                        // When the two directories coincide, only selected paths are skipped: on
                        // Windows any path ending in ".exe", e.g. "C:\App\run.exe".
                        if (ZGUtil.WIN32 && results[i].endsWith(".exe")) {
                            skip = true;
                        }
                        else if (ZGUtil.MACOSX && results[i].indexOf(".app") != -1) { //we don't want this path in our results
                            skip = true;
                        }
                        else {
                            // The launcher name comes from the "lax.application.name" system
                            // property. When it is unset, nothing is skipped by this test.
                            String launcherName = System.getProperty("lax.application.name", null);
                            if (launcherName != null && results[i].endsWith(launcherName)) {
                                skip = true;
                            }
                        }
                    }
                }
                //
                //Here we add a check to see if we have any listed excluded directories that are within
                //or equal to this path.
                //
                if (!skip) {
                    // Note the direction of the test: a result is skipped when some excluded path
                    // starts with it. A result of "/opt/app" is skipped if "/opt/app/data" is
                    // excluded, because the result is an ancestor of, or equal to, that excluded
                    // path.
                    Enumeration en = uninstaller.excludedDirectories.elements();
                    while (en.hasMoreElements()) {
                        String excludedPath = (String) en.nextElement();
                        if (results[i] != null && excludedPath.toLowerCase().startsWith(results[i].toLowerCase())) {
                            skip = true;
                            break;
                        }
                    }
                }

                if (!skip) {
                    // Any single reported string marks the whole uninstall as INCOMPLETE.
                    uninstaller.results.addElement(prefix + ": " + results[i]);
                    VariableManager.getInstance().setVariable("$UNINSTALL_SUCCESS$", "INCOMPLETE");
                }
                uninstaller.resultFiles.addElement(results[i]);
            }
        }
    }
}
