/*
 * Copies a folder tree during installation from either another action's installed file or a fixed
 * existing path, then records each copied entry. installSelf resolves the source and destination
 * paths and returns at once when both are the same folder. It creates the destination folders when
 * they are absent and the source exists, then hands the copy to CopyDirectory.copyDirectory. Each
 * path that call returns is registered and passed to maybeChmod. The other methods build the log
 * line and the visual name, and report where the action may be placed.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.IAStatus;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.InstallerUtil;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.PermissionChecker;
import unnamed.CopyAction;
import unnamed.DebugLog;
import unnamed.TextFormat;

public class CopyFolderAction extends AbstractFileOperations implements CopyAction
{
  /**
   * TAG prefixes design-time names and log lines, while INSTALL_TAG prefixes install-time names;
   * both carry a trailing space so text can be appended directly.
   */
  public static final String TAG = IAResourceBundle.getValue("Designer.Action.CopyFolderAction.copyFolder")+" ";
  public static final String INSTALL_TAG = IAResourceBundle.getValue("Designer.Action.CopyFolderAction.copyingFolder")+" ";
  public static final String DESCRIPTION = IAResourceBundle.getValue("Designer.Action.CopyFolderAction.visualName");
  
  static {
      // Mac OS X gets a separate icon; the chosen path is registered together with DESCRIPTION.
      String defaultImagePath = "com/zerog/ia/designer/images/actions/CopyFolder.png";
      if (ZGUtil.MACOSX) {
          defaultImagePath = "com/zerog/ia/designer/images/actions/CopyFolderX.png";
      }
	  ClassInfoManager.registerClassInfo(CopyFolderAction.class, DESCRIPTION, defaultImagePath);
  }
  
  public IAStatus installSelf() throws IOException {
    boolean targetExists = false;
    String destinationPath = getDestination();
    String srcPath = "";
    
    // The source path joins the target action's destination path and name by plain concatenation,
    // with no separator added.
    if (getUseInstalledFile()) {
      srcPath = getTargetAction().getDestinationPath()+getTargetAction().getDestinationName();
    } else {
      srcPath = getExistingFilePath();
    }
    
    File src = new File(srcPath);
    // Under folder option 91 the destination is treated as a parent folder, so source /tmp/data
    // and destination /opt/app give /opt/app/data, or /opt/app/conf when the rename is conf.
    if(this.getFolderOptions() == 91) {
      if(!this.getRenames()) destinationPath = new File(destinationPath, src.getName()).getPath();
      else destinationPath = new File(destinationPath, this.getDestinationRename()).getPath();
    }
    File dst = new File(destinationPath);

    // Comparing absolute paths catches relative and absolute spellings of one folder; no copy runs
    // and status 99 is returned, the same value as after a finished copy.
    if (src.getAbsolutePath().equals(dst.getAbsolutePath())) {
      return new IAStatus(this, 99);
    }

    if (dst.exists()) {
      targetExists = true;
    } else {
      // Folders are created only when the source exists; a creation failure is rethrown as an
      // IOException that keeps only the message.
      if (src.exists()) {
    	  try {
			InstallerUtil.createDirectories(dst, getInstallComponent(), true, false,false,getShouldUninstall(),getRollbackEnabledCancel(), getRollbackEnabledError(),true,-1);
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
      }
    }
    DebugLog.log(DESCRIPTION+": source:      "+srcPath);
    DebugLog.log(DESCRIPTION+": destination: "+destinationPath);
    Vector copyList = new Vector();
    try {
      // Any exception from the copy returns status 98 with the source's absolute path, and nothing
      // is registered.
      copyList = CopyDirectory.copyDirectory(src,destinationPath,true, true, createTargetCheck(),true);
    } catch (Exception e) {
      StringBuffer b = new StringBuffer("There was a problem copying ");
      b.append(src.getAbsolutePath());
      return new IAStatus(this, b.toString(), 98);
    }
    Enumeration e = copyList.elements();
    while (e.hasMoreElements()) {
      String entry = (String)e.nextElement(); 
      this.registerInstalledFile(entry); 
      this.maybeChmod(entry);
    }
    return new IAStatus(this, 99);
  }
  
  public String getLogDescription() {
	StringBuffer b = new StringBuffer();
	String destinationPath = getDestination();
    // Fitting TAG to 26 columns lines up the destination text across log entries.
    b.append(TextFormat.fitToWidth(TAG, 26));
	b.append(IAResourceBundle.getValue("Installer.installLog.copyFileAction.destination"));
	b.append(destinationPath);
    return b.toString();
  }

  public String getVisualNameSelf() {
    String description = "";
    String tag = Beans.isDesignTime() ? TAG : INSTALL_TAG;
    if (getUseInstalledFile()) {
      if (getTargetAction() != null) {
        description = tag+getTargetAction().getDestinationName();
        // Only one trailing slash or backslash is removed.
        if (description.endsWith("\\") || description.endsWith("/")) {
          description = description.substring(0, description.length() - 1);
        }
      } else {
        description = tag+UNKNOWN;
      }
    } else {
      if (getExistingFilePath() != null && !"".equals(getExistingFilePath())) {
        description = tag+getExistingFilePath();
      } else {
        description = tag+NO_NAME;
      }

    }
    return description;
  }
  /**
   * Uses the permission key shared through AbstractFileOperations.
   */
  public static boolean canBeDisplayed() {
	return PermissionChecker.hasPermission(AbstractFileOperations.permissionKey);
  }
  public static boolean canBePreUninstallAction() {
	return true;
  }
  public static boolean canBePostUninstallAction() {
	return true;
  }
  public static boolean canBeUninstallAction() {
	return true;
  }
}
