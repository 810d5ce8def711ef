package com.zerog.ia.designer.build;

import com.flexera.ia.docker.datastructures.DockerContainer;
import com.flexera.ia.docker.datastructures.DockerFileData;
import com.flexera.ia.docker.datastructures.DockerRegistry;
import com.flexera.ia.docker.enums.RegistryType;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.Tag;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.util.IAResourceBundle;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class DockerContainerBuildConfiguration extends AbstractScriptObject
{
    /** Build flag determines whether docker installer is to be built or not*/
    private boolean buildContainer = false;

    /** Docker container settings*/
    private DockerContainer containerSettings = null;
    /** Name for this configuration */
    private String nameOfConfiguration;
    /** Define the output location after the container build*/
    private String buildOutputLocation;
    /** Determines if docker configuration name should be added in product image or not  */
    private boolean addToProjectBuild = false;
    /** Contains tags present in docker configuration*/
    private Vector tagsInDockerConfiguration;
    /** Contains data related to docker file*/
    private DockerFileData dockerFileData;
    /** Variable to hold docker registry information.*/
    private DockerRegistry dockerRegistryInfo;
    
    /**
     * Whether the View/Edit button for the Docker registry is enabled
     */
    private boolean isViewEditButtonEnabled = true;

    /**
     * Constructor
     */
    public DockerContainerBuildConfiguration()
    {
        buildOutputLocation = "";
        nameOfConfiguration = "";
    }
    
    /**
     * This method creates and returns empty docker configuration object.
     * @param name name of the configuration
     * @return DockerContainerBuildConfiguration empty docker configuration object
     */
    public static DockerContainerBuildConfiguration 
    	generateNewEmptyDockerContainerConfiguration(String name)
    {
        DockerContainerBuildConfiguration emptyDockerConfig = 
        				new DockerContainerBuildConfiguration();
        emptyDockerConfig.setNameOfConfiguration(name);        
        emptyDockerConfig.setAddToProjectBuild(true);

        return emptyDockerConfig;
    }

    /**
     * Static factory method to generate a new Docker Container build configuration.
     *
     * @param dockerConfigName Name to give to this new configuration
     * @return
     */
    public static DockerContainerBuildConfiguration generateNewDockerContainerCongifuration(
											    				final String dockerConfigName,
																final Installer installerProject)
    {
        DockerContainerBuildConfiguration dockerContainerBuildConfig = 
        				new DockerContainerBuildConfiguration();
        dockerContainerBuildConfig.setNameOfConfiguration(dockerConfigName);

        //Create default container settings
        DockerContainer dockerContainer = DockerContainer.createBasicDockerContainer(installerProject, "");

        //Default container name to projectname_configname
        dockerContainer.setContainerName((dockerContainer.getContainerName() + "_" + dockerConfigName.toLowerCase()).replaceAll("\\s+", "_"));

        //Default startup script to run container command
        //docker run -d containername:version
        dockerContainer.setStartUpCommand("docker run -d " + dockerContainer.getContainerName().toLowerCase() + ":" + dockerContainer.getContainerVersion().toLowerCase());
        dockerContainer.setPushToRegistry(false);
        dockerContainer.setPushRegistryType(DockerContainer.DEFAULT_PUSH_REGISTRY_TYPE);
        dockerContainer.setPushRegistryURL("");
        dockerContainer.setPushRepositoryName("");
        dockerContainer.setPushRegistryUsername("");
        dockerContainer.setPushRegistryPassword("");

        dockerContainerBuildConfig.setContainerSettings(dockerContainer);
        dockerContainerBuildConfig.setAddToProjectBuild(true);

        //Default docker file data
        DockerFileData dockerFileData = new DockerFileData();
        dockerContainerBuildConfig.setDockerFileData(dockerFileData);
        
        //Default docker registry info
        DockerRegistry dockerRegistryInfo = new DockerRegistry();
        dockerRegistryInfo.setRegistryType(RegistryType.PUBLIC);
        
        dockerContainerBuildConfig.setDockerRegistryInfo(dockerRegistryInfo);

        return dockerContainerBuildConfig;
    }

    /**
     * This code is used to create a copy of a existing DockerContainerBuildConfiguration
     * @param dockerContainerBuildConfigToCopy
     * @param dockerContainerName
     * @return
     */
    public static DockerContainerBuildConfiguration generateCopyOfDockerContainerConfiguration(
            																DockerContainerBuildConfiguration dockerContainerBuildConfigToCopy,
            																String dockerContainerName,
            																Installer installerProject)
    {
        DockerContainerBuildConfiguration dockerContainerBuildConfig = 
        				new DockerContainerBuildConfiguration();

        dockerContainerBuildConfig.setNameOfConfiguration(dockerContainerName);
        dockerContainerBuildConfig.setAddToProjectBuild(dockerContainerBuildConfigToCopy.isAddToProjectBuild());

        DockerContainer dockerContainerToCopy = dockerContainerBuildConfigToCopy.getContainerSettings();
        
        DockerContainer dockerContainerSettings = DockerContainer.generateCopyOf(dockerContainerToCopy, installerProject);
        //Replace the configuration name part of the copied container name
        dockerContainerSettings.setContainerName(dockerContainerToCopy.getContainerName().replace(dockerContainerBuildConfigToCopy.getFormattedName().toLowerCase(), dockerContainerName.toLowerCase()).replaceAll("\\s+", "_"));
        
        //Copy already selected Docker engine images
        dockerContainerSettings.getDockerEngine().setDockerImages(dockerContainerBuildConfigToCopy.getContainerSettings().getDockerEngine().getDockerImages());
        
        dockerContainerBuildConfig.setContainerSettings(dockerContainerSettings);

        //Copy of docker file data
        DockerFileData dockerFileDataCopy = new DockerFileData();
        dockerFileDataCopy.setName(dockerContainerBuildConfigToCopy.getDockerFileData().getName());
        dockerFileDataCopy.setLocation(dockerContainerBuildConfigToCopy.getDockerFileData().getLocation());
        dockerFileDataCopy.setContents(dockerContainerBuildConfigToCopy.getDockerFileData().getContents());
        dockerFileDataCopy.setParentLocation(dockerContainerBuildConfigToCopy.getDockerFileData().getParentLocation());
        dockerContainerBuildConfig.setDockerFileData(dockerFileDataCopy);
        
        //Create a copy of docker registry info
        DockerRegistry dockerRegistryInfoCopy = new DockerRegistry();
        dockerRegistryInfoCopy.setRegistryURL(dockerContainerBuildConfigToCopy.getDockerRegistryInfo().getRegistryURL());        
        dockerRegistryInfoCopy.setPortNumber(dockerContainerBuildConfigToCopy.getDockerRegistryInfo().getPortNumber());
        dockerRegistryInfoCopy.setUserName(dockerContainerBuildConfigToCopy.getDockerRegistryInfo().getUserName());
        dockerRegistryInfoCopy.setPassword(dockerContainerBuildConfigToCopy.getDockerRegistryInfo().getPassword());
        dockerRegistryInfoCopy.setRepositoryName(dockerContainerBuildConfigToCopy.getDockerRegistryInfo().getRepositoryName());
        dockerRegistryInfoCopy.setRegistryType(dockerContainerBuildConfigToCopy.getDockerRegistryInfo().getRegistryType());
        
        dockerContainerBuildConfig.setDockerRegistryInfo(dockerRegistryInfoCopy);
        
        
        return dockerContainerBuildConfig;
    }

    /**
     * toString method defintion
     */
    public String toString()
    {
        return getNameOfConfiguration();
    }

    /**
     * to format name
     * @return
     */
    public String getFormattedName()
    {
        String name = "";
        if (getNameOfConfiguration() != null)
        {
            name = getNameOfConfiguration().trim();

            if (name.length() > 37)
            {
                name = name.substring(0, 36);
            }
            else
            {
                name = name.trim();
            }

            name = name.replace(' ', '_');
        }

        return name;
    }

    /**
     * This is used to validate name for Docker Configuration.
     * It returns false if name contains any of these characters
     * '.', '*', '/', '\\'
     * or starts with any of these characters
     * '+', '-', '$', '#', '%', '"', '\''

     * @param name name to be checked
     * @return boolean true if name is valid otherwise false
     */
    public static boolean isValidName(String name)
    {
        char[] invalidCharsArray = {'.', '*', '/', '\\'};
        for (int i = 0; i < invalidCharsArray.length; i++)
        {
            if (name.indexOf(invalidCharsArray[i]) != -1)
            {
                return false;
            }
        }
        
        char[] invalidStartingCharsArray = {'+', '-', '$', '#', '%', '"', '\''};
        for (int i = 0; i < invalidStartingCharsArray.length; i++)
        {
            if (name.startsWith(invalidStartingCharsArray[i] + ""))
            {
                return false;
            }
        }

        return true;
    }
    
    /**
     * This method return true if the tag is already present in the current
     * docker configuration otherwise return false.
     * @param tag
     * @return boolean whether tag is present in the current configuration
     */    
    public boolean isThisTagPresentInBuildConfiguration(Tag tag)
    {
        if (tagsInDockerConfiguration == null || tagsInDockerConfiguration.size() <= 0)
        {
            return false;
        }
        else
        {
            Enumeration tagsEnum = tagsInDockerConfiguration.elements();
            Tag tagInConfig = null;
            while (tagsEnum.hasMoreElements())
            {
                tagInConfig = (Tag) tagsEnum.nextElement();
                if (tagInConfig.getTagName().equals(tag.getTagName()))
                {
                    return true;
                }
            }
            return false;
        }
    }

    public DockerContainer getContainerSettings()
    {
        return containerSettings;
    }
    
    public void setContainerSettings(DockerContainer dockerContainer)
    {
        containerSettings = dockerContainer;
    }
    public String getNameOfConfiguration()
    {
        return nameOfConfiguration;
    }
    /**
     * set name of configuration
     * @param nameOfConfiguration
     */
    public void setNameOfConfiguration(String nameOfConfiguration)
    {
        this.nameOfConfiguration = nameOfConfiguration;
    }
    /**
     * get build output location
     * @return
     */
    public String getBuildOutputLocation()
    {
        return buildOutputLocation;
    }
    /**
     * set build output location
     * @param buildOutput
     */
    public void setBuildOutputLocation(String buildOutput)
    {
        this.buildOutputLocation = buildOutput;
    }
    /**
     * check if to be added in project builds
     * @return
     */
    public boolean isAddToProjectBuild()
    {
        return addToProjectBuild;
    }
    /**
     * setters to add to project builds
     * @param addToProjectBuild
     */
    public void setAddToProjectBuild(boolean addToProjectBuild)
    {
        this.addToProjectBuild = addToProjectBuild;
    }
    public Vector getTagsInDockerConfiguration()
    {
        return tagsInDockerConfiguration;
    }
    public void setTagsInDockerConfiguration(Vector tagsInDockerConfiguration)
    {
    	this.tagsInDockerConfiguration = tagsInDockerConfiguration;
    }
    /**
     * getter on if to build container or not
     * @return
     */
    public boolean isBuildContainer()
    {
        return buildContainer;
    }
    /**
     *setter on if to build container or not
     * @param buildContainer
     */
    public void setBuildContainer(boolean buildContainer)
    {
        this.buildContainer = buildContainer;
    }    
    /**
     * getter to get docker file data
     * @return
     */
    public DockerFileData getDockerFileData()
    {
        return dockerFileData;
    }
    /**
     * setter to set docker file data
     * @param dockerFileData
     */
    public void setDockerFileData(DockerFileData dockerFileData)
    {
        this.dockerFileData = dockerFileData;
    }
    /**
     * This method creates a unique docker file for a given docker configuration
     */
    public void createDockerFileForConfiguration(Installer installer)
    {
        File fullConfigDir = new File(installer.getProjectFile().getParent(),
                               "dockerfile_" + getFormattedName());

        String dockerFileName = IAResourceBundle.getValue("Designer.DockerContainerBuild.gui.dockerFile");
        
        File dockerFile = new File(fullConfigDir, dockerFileName);

        dockerFileData.setLocation(ZGPathManager.getInstance().createPathBasedOnAccessPath(dockerFile.getAbsolutePath()));
        dockerFileData.setName(dockerFileName);
        dockerFileData.setParentLocation(ZGPathManager.getInstance().createPathBasedOnAccessPath(fullConfigDir.getAbsolutePath()));
        
        setDockerFileData(dockerFileData);
    }
    /**
     * This method removes the unique docker file for a given docker configuration
     */
    public void removeDockerFileForConfiguration(Installer installer)
    {
        File fullConfigDir = new File(installer.getProjectFile().getParent(),
                "dockerfile_" + getFormattedName());
        
        //if docker file exists, delete it
        if(fullConfigDir.exists())
        {
	        if(fullConfigDir.exists() && fullConfigDir.isDirectory())
	        {
	            File[] allFiles = fullConfigDir.listFiles();
	            for (File file : allFiles)
	            {
	            	file.delete();
	            }
	        }
	
	        fullConfigDir.delete();
        }
    }
       
    /**
     * @return the dockerRegistryInfo
     */
    public DockerRegistry getDockerRegistryInfo()
    {
        return dockerRegistryInfo;
    }

    /**
     * @param dockerRegistryInfo the dockerRegistryInfo to set
     */
    public void setDockerRegistryInfo(DockerRegistry dockerRegistryInfo)
    {
        this.dockerRegistryInfo = dockerRegistryInfo;
    }
    
    /**
     * @return Is View/Edit button enabled under Push to Registry section
     */
	public boolean isViewEditButtonEnabled()
	{
		return isViewEditButtonEnabled;
	}
	
	/**
	 * Set or unset flag to make View/Edit button disabled or not
	 * @param viewEditButtonEnabled
	 */
	public void setViewEditButtonEnabled(boolean viewEditButtonEnabled)
	{
		this.isViewEditButtonEnabled = viewEditButtonEnabled;
	}    
}
