/*
 * Holds one named appliance build setup: the target hypervisor, a VirtualAppliance tree, build and
 * deployment credentials, an output location and a vector of tags. Static factories build these
 * objects in one of three ways: an empty one, one seeded with a single-VM appliance whose VMs are
 * pointed at installed baseline VMs, or a copy of an existing configuration under a new name. The
 * factories pick the credential class from the hypervisor code, VMware or Amazon; any other code
 * keeps the default VMware type and leaves both credential fields null. Static helpers check names
 * and look for duplicate VM collection names.
 */
package com.zerog.ia.designer.build;

import com.flexera.ia.vapp.baselinevm.BaselineVM;
import com.flexera.ia.vapp.datastructures.AmazonCredentialInformationImpl;
import com.flexera.ia.vapp.datastructures.TargetHypervisorType;
import com.flexera.ia.vapp.datastructures.VMWareCredentialInformationImpl;
import com.flexera.ia.vapp.datastructures.VirtualAppliance;
import com.flexera.ia.vapp.datastructures.VirtualMachineCollection;
import com.flexera.ia.vapp.datastructures.interfaces.CredentialInformation;
import com.flexera.ia.vapp.datastructures.interfaces.VirtualMachineEntity;
import com.flexera.ia.vapp.datastructures.interfaces.VirtualSystemEntity;
import com.flexera.ia.vapp.managers.BaselineVMManager;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Tag;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.script.AbstractScriptObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ApplianceBuildConfiguration extends AbstractScriptObject {
	public VirtualAppliance applianceSettings = null;
	/**
	 * The VMware default stays in place when a factory gets a hypervisor code other than VMWARE or
	 * AMAZON.
	 */
	private TargetHypervisorType supportedHypervisorType = new TargetHypervisorType(TargetHypervisorType.VMWARE);
	private String nameOfConfiguration;
	private String buildOutputLocation;
	private boolean addToProjectBuild = false;
	private boolean applianceVMDisableFlag = false;
	private CredentialInformation credentialInformation = null;	
	private CredentialInformation deploymentCredentialInformation = null;	
	/**
	 * Marked transient, so Java serialization does not write the two backup credential fields; in
	 * this class they are only read and written through their getters and setters.
	 */
	private transient CredentialInformation backupCredentialInformation = null;
	private transient CredentialInformation backupDeploymentCredentialInformation = null;

    /**
     * A raw Vector that holds Tag objects; the setters swap in the caller's vector itself, so
     * later changes made through either reference show up in both.
     */
    private java.util.Vector tagsInApplianceConfiguration = new Vector();
	
    /**
     * Name and output location start as empty strings rather than null, so getFormattedName and
     * toString give "" for a fresh object.
     */
    public ApplianceBuildConfiguration(){
        super();
        this.buildOutputLocation = "";
        this.nameOfConfiguration = "";
        
    }

    /**
     * Returns the live vector, not a copy, so callers that add to it change this configuration.
     */
    public Vector getTagsInApplianceConfiguration() {
        return tagsInApplianceConfiguration;
    }

    public void setTagsInApplianceConfiguration(Vector tagsInApplianceConfiguration) {
        this.tagsInApplianceConfiguration = tagsInApplianceConfiguration;
    }

    /**
     * Leaves applianceSettings null, so a caller must set an appliance before using anything that
     * walks it, such as isDuplicateVMTierName.
     */
    public static ApplianceBuildConfiguration generateNewEmptyApplianceConfiguration(String configurationName, int whatHypervisorType){
		ApplianceBuildConfiguration newConfiguration = new ApplianceBuildConfiguration();
		newConfiguration.setNameOfConfiguration(configurationName);
        newConfiguration.setAddToProjectBuild(true);
		if(whatHypervisorType == TargetHypervisorType.VMWARE ){
			newConfiguration.setSupportedHypervisorType(new TargetHypervisorType(TargetHypervisorType.VMWARE));
            newConfiguration.setCredentialInformation(new VMWareCredentialInformationImpl());
            newConfiguration.setDeploymentCredentialInformation(new VMWareCredentialInformationImpl());
		}else if (whatHypervisorType == TargetHypervisorType.AMAZON){
			newConfiguration.setSupportedHypervisorType(new TargetHypervisorType(TargetHypervisorType.AMAZON));
            newConfiguration.setCredentialInformation(new AmazonCredentialInformationImpl());
            newConfiguration.setDeploymentCredentialInformation(new AmazonCredentialInformationImpl());
		}
        return newConfiguration;		
	}
	
	/**
	 * Builds a single-VM appliance, sets type and credentials, then links each VM to the first
	 * installed baseline VM that matches the hypervisor and the VM's OS type.
	 */
	public static ApplianceBuildConfiguration generateNewApplianceConfiguration(String configurationName, int whatHypervisorType, Installer applicationInstaller){
		ApplianceBuildConfiguration newConfiguration = new ApplianceBuildConfiguration();
		newConfiguration.setNameOfConfiguration(configurationName);
		newConfiguration.setApplianceSettings(VirtualAppliance.createBasicSingleVMVirtualApplianceWithDefaults(applicationInstaller,""));		
        newConfiguration.setAddToProjectBuild(true);
		if(whatHypervisorType == TargetHypervisorType.VMWARE ){
			newConfiguration.setSupportedHypervisorType(new TargetHypervisorType(TargetHypervisorType.VMWARE));  
            newConfiguration.setCredentialInformation(new VMWareCredentialInformationImpl());
            newConfiguration.setDeploymentCredentialInformation(new VMWareCredentialInformationImpl());
		}else if (whatHypervisorType == TargetHypervisorType.AMAZON){
			newConfiguration.setSupportedHypervisorType(new TargetHypervisorType(TargetHypervisorType.AMAZON));
            newConfiguration.setCredentialInformation(new AmazonCredentialInformationImpl());
            newConfiguration.setDeploymentCredentialInformation(new AmazonCredentialInformationImpl());
		}
		// This loop must run after the hypervisor type is set, because the baseline lookup is
		// keyed on getSupportedHypervisorType().
		List listOfAllVMs = newConfiguration.getApplianceSettings().getAllChildVirtualMachinesInAppliance();
		for (Iterator virtualMachineIterator = listOfAllVMs.iterator(); virtualMachineIterator.hasNext();) {
			VirtualMachineEntity currentVM = (VirtualMachineEntity) virtualMachineIterator.next();
			List baseLineVMList = BaselineVMManager.getInstance().getInstalledBaseLineVMs(newConfiguration.getSupportedHypervisorType(),currentVM.getOSInformation().getJeosType());
			// A null or empty lookup result leaves that VM's baseline path unset instead of
			// failing.
			if ((baseLineVMList != null) && (baseLineVMList.size() > 0)){
				// When several baselines match, the first one in the manager's list wins.
				BaselineVM baseVM = (BaselineVM)baseLineVMList.get(0);
				String pathToVMBaseLineFile = baseVM.getPathOfBaselineInfoXML();
				// The VM stores the path as converted by ZGPathManager, not the raw path of the
				// baseline info XML.
				String relativePath = ZGPathManager.getInstance().createPathBasedOnAccessPath(pathToVMBaseLineFile);
				currentVM.setBaselineVMPath(relativePath);
			}						
		}		
        
		return newConfiguration;		
	}
	
	
	
	/**
	 * Creates a copy of the given configuration under a new name.
	 */
	public static ApplianceBuildConfiguration generateCopyOfApplianceBuildConfiguration(ApplianceBuildConfiguration copyConfiguration, String newNameOfCopy) {
        // Output location and tags are not carried over: the copy keeps the "" location and empty
        // tag vector from the constructor.
        ApplianceBuildConfiguration newConfiguration = new ApplianceBuildConfiguration();
		//Copy off the simple stuff first!
        newConfiguration.setNameOfConfiguration(newNameOfCopy);
        newConfiguration.setAddToProjectBuild(copyConfiguration.isAddToProjectBuild());
        // The TargetHypervisorType object is shared between the source and the copy, while the
        // appliance and credentials go through generateCopyOf and generateMyClone.
        newConfiguration.setSupportedHypervisorType(copyConfiguration.getSupportedHypervisorType()) ;
        newConfiguration.setApplianceSettings(VirtualAppliance.generateCopyOf(copyConfiguration.getApplianceSettings()));
        // Both source credential fields must be non-null here, or the generateMyClone calls throw.
        newConfiguration.setCredentialInformation(copyConfiguration.getCredentialInformation().generateMyClone());
        newConfiguration.setDeploymentCredentialInformation(copyConfiguration.getDeploymentCredentialInformation().generateMyClone());
		return newConfiguration;
	}	

    /**
     * Trims the name, cuts it when longer than 37 characters, then turns spaces into underscores;
     * a null name gives "". Example: "  My Build " becomes "My_Build".
     */
    public String getFormattedName() {
        String name = "";
        if (this.getNameOfConfiguration() != null) {
            name = getNameOfConfiguration();
            name = name.trim();
            // A 37-character name is kept whole, but a 38-character one is cut to its first 36
            // characters. The result is not trimmed again, so a space at the cut end becomes a
            // trailing underscore.
            if (name.length() > 37) {
                name = name.substring(0, 36);
            } else {
                name = name.trim();
            }
            name = name.replace(' ', '_');
        }
        return name;

    }

	/**
	 * @return the applianceSettings
	 */
	public VirtualAppliance getApplianceSettings() {
		return applianceSettings;
	}
	/**
	 * @param applianceSettings the applianceSettings to set
	 */
	public void setApplianceSettings(VirtualAppliance applianceSettings) {
		this.applianceSettings = applianceSettings;
	}
	/**
	 * @return the nameOfConfiguration
	 */
	public String getNameOfConfiguration() {
		return nameOfConfiguration;
	}
	/**
	 * @param nameOfConfiguration the nameOfConfiguration to set
	 */
	public void setNameOfConfiguration(String nameOfConfiguration) {
		this.nameOfConfiguration = nameOfConfiguration;
	}
	/**
	 * @return the buildOutputLocation
	 */
	public String getBuildOutputLocation() {
		return buildOutputLocation;
	}
	/**
	 * @param buildOutputLocation the buildOutputLocation to set
	 */
	public void setBuildOutputLocation(String buildOutputLocation) {
		this.buildOutputLocation = buildOutputLocation;
	}
	/**
	 * @return the supportedHypervisor
	 */
	public TargetHypervisorType getSupportedHypervisorType() {
		return supportedHypervisorType;
	}
	/**
	 * @param supportedHypervisor the supportedHypervisor to set
	 */
	public void setSupportedHypervisorType(TargetHypervisorType supportedHypervisor) {
		this.supportedHypervisorType = supportedHypervisor;
	}
	/**
	 * @return the addToProjectBuild
	 */
	public boolean getAddToProjectBuild() {
		return addToProjectBuild;
	}
	/**
	 * @return the addToProjectBuild
	 */
	public boolean isAddToProjectBuild() {
		return addToProjectBuild;
	}
	
	/**
	 * @param addToProjectBuild the addToProjectBuild to set
	 */
	public void setAddToProjectBuild(boolean addToProjectBuild) {
		this.addToProjectBuild = addToProjectBuild;
	}
	/**
	 * @return the credentialInformation
	 */
	public CredentialInformation getCredentialInformation() {
		return credentialInformation;
	}
	/**
	 * @param credentialInformation the credentialInformation to set
	 */
	public void setCredentialInformation(CredentialInformation credentialInformation) {
		this.credentialInformation = credentialInformation;
	}
	
	/**
	 * Rejects a name that has '.', '*', '/' or '\' anywhere, or starts with + - $ # % " or '.
	 * Example: "a-b" passes, "-ab" and "v1.0" fail. A null name throws at the first indexOf.
	 */
	public static boolean isValidName(String name) {
		//Check for '.', '*', '/', '\'
		char[] invalidAnywhereInNameList = {
										'.','*','/','\\'
										};
		for (int i = 0; i < invalidAnywhereInNameList.length; i++) {
			if(name.indexOf(invalidAnywhereInNameList[i]) != -1){
				return false;
			}	
		}
		
		char[] invalidAsPrefixList = {
				'+','-','$','#','%','"','\''
				};
		for (int i = 0; i < invalidAsPrefixList.length; i++) {
			// Each prefix char is turned into a one-character string because startsWith takes a
			// String.
			if(name.startsWith(""+invalidAsPrefixList[i])){
				return false;
			}			
		}		
		return true;
	}

    /**
     * Matches by tag name, not by object identity, so two distinct Tag objects with equal names
     * count as present; a null or empty vector gives false.
     */
    public boolean isThisTagPresentInBuildConfiguration(Tag theTagToCheck) {
        if (this.tagsInApplianceConfiguration != null) {
            if (tagsInApplianceConfiguration.size() > 0) {
                Enumeration enumVec = tagsInApplianceConfiguration.elements();
                while (enumVec.hasMoreElements()) {
                    Tag currentTag = (Tag) enumVec.nextElement();
                    if (currentTag.getTagName().equals(theTagToCheck.getTagName())) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Does the same as setTagsInApplianceConfiguration and stores the given vector reference.
     */
    public void setTags(Vector tagsToSet) {
        this.tagsInApplianceConfiguration = tagsToSet;
    }

    /**
     * Adds the tag without checking for a tag of the same name, so repeated calls can store
     * duplicates.
     */
    public void associateTagToConfiguration(Tag tagToBeAdded) {
        this.tagsInApplianceConfiguration.add(tagToBeAdded);
    }

    public void removeTagFromConfiguration(Tag tagToBeRemoved) {
        if (isThisTagPresentInBuildConfiguration(tagToBeRemoved)) {
            // The presence check is by name, but Vector.remove(Object) removes the first element
            // for which Tag.equals holds, and removes only that one occurrence.
            this.tagsInApplianceConfiguration.remove(tagToBeRemoved);
        }
    }

	/**
	 * @param applianceVMDisableFlag the applianceVMDisableFlag to set
	 */
	public void setApplianceVMDisableFlag(boolean applianceVMDisableFlag) {
		this.applianceVMDisableFlag = applianceVMDisableFlag;
	}
	
	/**
	 * Returns the raw, unformatted name, so it is null if setNameOfConfiguration was given null.
	 */
	public String toString(){
		return this.getNameOfConfiguration();
	}

	public CredentialInformation getBackupCredentialInformation() {
		return backupCredentialInformation;
	}

	/**
	 * @param backupCredentialInformation the backupCredentialInformation to set
	 */
	public void setBackupCredentialInformation(CredentialInformation backupCredentialInformation) {
		this.backupCredentialInformation = backupCredentialInformation; 
	} 
	
	/**
	 * @return the deploymentCredentialInformation
	 */
	public CredentialInformation getDeploymentCredentialInformation() {
		return deploymentCredentialInformation;
	}
	/**
	 * @param deploymentCredentialInformation the deploymentCredentialInformation to set
	 */
	public void setDeploymentCredentialInformation(
			CredentialInformation deploymentCredentialInformation) {
		this.deploymentCredentialInformation = deploymentCredentialInformation;
	}
	public CredentialInformation getBackupDeploymentCredentialInformation() {
		return backupDeploymentCredentialInformation;
	}
	public void setBackupDeploymentCredentialInformation(
			CredentialInformation deploymentCredentialInformation) {
		this.backupDeploymentCredentialInformation = deploymentCredentialInformation;
	}
    
    // Utility Methods     

    public static boolean isDuplicateVMTierName(ApplianceBuildConfiguration selectedApplianceConfiguration, String collectionName) {
        boolean duplicate = false;
        // Needs applianceSettings to be non-null. Only VirtualMachineCollection children are
        // compared, ignoring case, and the loop stops at the first hit. Example: an existing tier
        // "Web" makes "web" a duplicate.
        List allChildren = selectedApplianceConfiguration.getApplianceSettings().getAllChildren();
        Iterator iterator = allChildren.iterator();

        while (iterator.hasNext()) {
            VirtualSystemEntity virtualSystem = (VirtualSystemEntity) iterator.next();
            if (virtualSystem instanceof VirtualMachineCollection){
            	if (collectionName.equalsIgnoreCase(((VirtualMachineCollection)virtualSystem).getName())){
            		duplicate = true;
            		break;
            	}
            }
        }
        return duplicate;
    }
}
