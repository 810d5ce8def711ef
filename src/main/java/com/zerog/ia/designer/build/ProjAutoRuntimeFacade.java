/*
 * A static facade for automation use without the designer UI. It sets up design-time runtime
 * state, hands out identifiers and version strings, creates projects, and loads and re-saves
 * projects after encrypting the code-signing password. Credential-store work is passed straight to
 * InstallerRepository. State shared between calls is held in two static flags and the NameManager
 * and path-manager singletons, which several methods reset or initialize.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.designer.util.DesignerUtil;
import com.zerog.ia.designer.util.ZGDesignTimePathManager;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.script.NameManager;
import com.zerog.ia.script.SUID;
import com.zerog.ia.script.ScriptEnvironment;
import com.zerog.registry.UUID;
import com.zerog.util.IAResourceBundle;
import com.zerog.util.ZGUtil;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import unnamed.InstallerRepository;
import unnamed.BuildInfo;
import unnamed.ProjAutoScriptEnvironment;
import unnamed.PasswordEncryptor;
import unnamed.VersionInfo;
import unnamed.RuntimeSetup;

/**
 * The single access point to the AutoRuntime objects in the project AutoAPI.
 */
public class ProjAutoRuntimeFacade {
	
	/**
	 * Read by generateSUID; when false, that method returns an empty string instead of a new
	 * identifier.
	 */
	private static boolean suidGenerationEnabled = true;
	/**
	 * Only read and written through its accessors in this class.
	 */
	private static boolean runtimeConversionEnabled = true;
	/**
	 * Returns an instance of ScriptEnvironment suitable for off-line use.
	 */
	public static ScriptEnvironment getScriptEnvironment() {
    	// A new environment is built on every call; nothing is cached.
    	return new ProjAutoScriptEnvironment();
    }	

	public static void initializeRuntimeResources() {
        // The design-time and console flags are set before the runtime and path singletons are
        // initialized, and the bundle and bidi support are fixed to English.
        Beans.setDesignTime(true);
        ZGUtil.setRunningProjAutoAPI(true);
        ZGUtil.setDesignerConsoleMode(true);

		RuntimeSetup.getInstance().initialize();
        ZGPathManager.getInstance().initialize();
        IAResourceBundle.createBundleAndSetAsBundleDefault(Locale.ENGLISH);
        BidiUtilFactory.initialize(Locale.ENGLISH);
    }

	/**
	 * Return the resource directory of Install Anywhere
	 * @return The resource directory of Install Anywhere
	 */
    public static File getIAResourceDir() {
        return  ZGUtil.getResourceDirectory();	
    }

	public static String generateSUID() {
		// Returns "" rather than null when generation is disabled, so callers always get a
		// non-null string.
		return (isSuidGenerationEnabled()) ? SUID.createIdentifier() : ""; 
	}
    
    public static UUID generateUUID() {
    	return UUID.generate();
    }

    public static String getIAVersion() {
    	return VersionInfo.getMajor() + "." +
                VersionInfo.getMinor() + "." +
                VersionInfo.getPatch() + ".0";
    }    

    public static String getIABuildInfo() {
    	return BuildInfo.getBuildInfo();
    }
    
    public static void loadAndSaveInstaller(File projectFile) throws IOException {
        //reset the name manager pool
        NameManager.getInstance().clearReferenceIDs();

	    //initialize path manager
	    ZGPathManager pathManager = ZGDesignTimePathManager.getInstance();
	    // Reference IDs are cleared and the path manager is re-initialized before each load, so
	    // this project starts from an empty pool.
	    pathManager.initialize();
	    String projDir = projectFile.getParent();
	    File dotFile = new File(".");
	    if (projectFile.getParent() == null)
	    {
		    // A bare file name such as "proj.iap_xml" has no parent, so the project directory
		    // becomes the canonical current directory.
		    projDir = dotFile.getCanonicalPath();
	    }
	    //relative project paths are resolved against the current directory
	    else if (projectFile != null && projectFile.getParent() != null && projectFile.getParent().startsWith(".." + File.separator)) {
			// For "../x/proj.iap_xml" the parent "../x" is appended to the canonical current
			// directory without normalizing, giving "<cwd>/../x".
			projDir = dotFile.getCanonicalPath() + File.separator + projectFile.getParent();
	    } else if (projectFile != null && projectFile.getParent() != null && projectFile.getParent().startsWith("." + File.separator)) {
			projDir = dotFile.getCanonicalPath() + File.separator + projectFile.getParent();
	    }
	    else {
			//Just use the parent, this takes care of 1. known full path, 2. relative path we haven't caught yet.
			projDir = projectFile.getParent();
		}
	    // The access path is registered before loadInstaller, so it is already in place while the
	    // project is read.
	    pathManager.addAccessPath("$IA_PROJECT_DIR$", projDir);

		Installer installer = InstallerRepository.loadInstaller(projectFile);

		// Encrypt passwords
		encryptPassword(installer);
		
		//Save it out
		InstallerRepository.saveInstaller(installer);
	}


    public static String encryptPassword(Installer installer){
    	// Stays "" and the installer is left unchanged when the installer, its code-sign settings
    	// or their password is null.
    	String passwordEncrypted = "";

		//encrypt sign password
		if(installer !=null && installer.getWinCodeSign() !=null && installer.getWinCodeSign().getPassword() != null){
			// The password is trimmed before encryption, and the encrypted value replaces it on
			// the installer.
			passwordEncrypted = (String) PasswordEncryptor.encrypt((installer.getWinCodeSign().getPassword()).trim(),installer);
			installer.getWinCodeSign().setPassword(passwordEncrypted);
		}
    return passwordEncrypted;        
    }
    
    public static void createCredentialsForAmazonVirtualAppliance(File credentialStoreFile, String username, String password, String password2, String region, String accessKey, String secretKey, String availabilityZone, String subnet, String vpc) throws Exception {
        // Pure delegation; any exception from the repository passes straight to the caller.
        InstallerRepository.createAmazonVirtualApplianceCredentials(credentialStoreFile, username, password, password2, region, accessKey, secretKey, availabilityZone, subnet, vpc);
    }

    public static void createCredentialsForVMwareVirtualAppliance(File credentialStoreFile, String username, String fqdnOfServer, String password, String password2, String selectDatastore, String selectNetwork, String vmFolder, boolean selectPowerOnVM, String portNumberForVCenterOrESXServer, String connectionTimeOut, String cloneVirtualMachine, String datacenterInventoryPath, String hostName, String virtualMachineVersion) throws Exception {
        InstallerRepository.createVMwareVirtualApplianceCredentials(credentialStoreFile, username, fqdnOfServer, password, password2, selectDatastore, selectNetwork, vmFolder, selectPowerOnVM, portNumberForVCenterOrESXServer, connectionTimeOut, cloneVirtualMachine, datacenterInventoryPath, hostName, virtualMachineVersion);
    }
    
	public static boolean isSuidGenerationEnabled() {
		return suidGenerationEnabled;
	}

	public static void setSuidGenerationEnabled(boolean suidGenerationEnabled) {
		ProjAutoRuntimeFacade.suidGenerationEnabled = suidGenerationEnabled;
	}
	
	public static String getLaxPropertiesFile() {
		// On macOS the ".command" variant of the properties file name is returned.
		return	(ZGUtil.MACOSX) ? 
				"build.command.lax" : 
				"build.lax";
	}

	public static boolean isRuntimeConversionEnabled() {
		return runtimeConversionEnabled;
	}

	public static void setRuntimeConversionEnabled(boolean runtimeConversionEnabled) {
		ProjAutoRuntimeFacade.runtimeConversionEnabled = runtimeConversionEnabled;
	}

    public static String getEncryptedPassword(String password, String projectFilePath){
        //reset the namemanager pool

        NameManager.getInstance().clearReferenceIDs();
        // The project is loaded again from the path on every call so it can be passed to the
        // encryptor, and the result is trimmed.
        String strEnPass = (String)PasswordEncryptor.encrypt(password, InstallerRepository.loadInstaller(new File(projectFilePath)));
        strEnPass = strEnPass.trim();
        return strEnPass;
    }

    public static void createNewProject(String projectFilePath) throws IOException {

        File projectFile =  new File(projectFilePath);
        //Get the name of the new project file name.
        String inName = projectFile.getName();
        if (inName != null)
        {
            // Cuts at the last ".iap_xml": "MyApp.iap_xml" gives "MyApp", "a.iap_xml.bak" gives
            // "a", and a name without it is kept whole.
            int index = inName.lastIndexOf(".iap_xml");
            if (index != -1) inName = inName.substring(0,index);
        }

		// The new installer is built from the file and the stripped name, then saved at once.
		Installer project = DesignerUtil.installerNewInstaller(projectFile, inName);
		InstallerRepository.saveInstaller(project);
	}

	public static void createNewProjectFromTemplate(String projectFilePath, String defaultInstallerName)
			throws IOException {
		// Create a new project from a given template.
		Installer installer = DesignerUtil.createNewProjectFromTemplate(projectFilePath, defaultInstallerName);
		InstallerRepository.saveInstaller(installer);
	}
    
    public static boolean doesCredentialExistInCredentialStore(File credentialStoreFile, String name) throws Exception {
        // Delegates the lookup by name; exceptions from reading the store propagate.
        return InstallerRepository.credentialExists(credentialStoreFile, name);
    }

    public static void deleteCredentialFromCredentialStore(File credentialStoreFile, String name) throws Exception {
        InstallerRepository.deleteCredential(credentialStoreFile, name);
    }
}
