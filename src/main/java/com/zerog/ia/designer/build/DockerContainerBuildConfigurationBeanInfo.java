/*
 * Describes the Docker build configuration to the script layer: a bean descriptor for its class
 * plus the property names it reports.
 */
package com.zerog.ia.designer.build;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

public class DockerContainerBuildConfigurationBeanInfo extends SimpleScriptBeanInfo
{
    /**
     * Eight getter/setter pairs are listed; the View/Edit button flag is not among them.
     */
    static private String[] serializedProperties =
	    {
	        "containerSettings",
	        "nameOfConfiguration",
	        "buildOutputLocation",
	        "addToProjectBuild",
	        "buildContainer",
	        "tagsInDockerConfiguration",
	        "dockerFileData",
	        "dockerRegistryInfo"
	    };
    
    public BeanDescriptor getBeanDescriptor()
    {
        return new BeanDescriptor(DockerContainerBuildConfiguration.class);
    }

    public String[] getScriptProperties()
    {
        return serializedProperties;
    }
}
