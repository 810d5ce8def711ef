/*
 * Holds where a registry is reached, by URL and a port number, and the account used there: user
 * name, password and repository, plus whether the registry is public or private. Every field has a
 * plain getter and setter with no checks, so any of them stays null until it is set.
 */
package com.flexera.ia.docker.datastructures;

import com.flexera.ia.docker.enums.RegistryType;

/**
 * A Docker registry and the account in it.
 */
public class DockerRegistry {
    /**
     * The port number is kept as text, so nothing here checks that it is a number.
     */
    private String registryURL, portNumber, userName, password, repositoryName;
    private RegistryType registryType;

    public String getRegistryURL() {
        return registryURL;
    }

    public void setRegistryURL(String registryURL) {
        this.registryURL = registryURL;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public RegistryType getRegistryType() {
        return registryType;
    }

    public void setRegistryType(RegistryType registryType) {
        this.registryType = registryType;
    }
}
