package com.flexera.ia.docker.datastructures;

import com.flexera.ia.docker.enums.RegistryType;
import com.zerog.ia.installer.Installer;

import java.util.Vector;

/**
 * The settings of a Docker container a project is built into: its name and version, the command
 * that starts it, where the built image is pushed and the engine's images it is built with.
 */
public class DockerContainer implements Cloneable {
    public static final RegistryType DEFAULT_PUSH_REGISTRY_TYPE = RegistryType.PUBLIC;

    private String containerName, containerVersion;
    private DockerEngine dockerEngine = new DockerEngine();
    public String startUpCommand, pushRegistryURL, pushRepositoryName, pushRegistryUsername, pushRegistryPassword;
    public boolean pushToRegistry;
    public RegistryType pushRegistryType;

    /** The Docker engine's settings: the images selected for the container. */
    public static class DockerEngine {
        private Vector dockerImages = new Vector();

        public Vector getDockerImages() {
            return dockerImages;
        }

        /** Keeps a list of its own with the same images. */
        public void setDockerImages(Vector dockerImages) {
            this.dockerImages = new Vector(dockerImages);
        }
    }

    /** A container named name, or the project's product name if name is empty, in lower case, of the project's version. */
    public static DockerContainer createBasicDockerContainer(Installer installer, String name) {
        DockerContainer container = new DockerContainer();
        container.containerName = (name == null || name.isEmpty() ? installer.getProductName() : name).toLowerCase();
        container.containerVersion = installer.getProductVersion();
        return container;
    }

    /** A copy of container's settings with an engine of its own, with no image selected yet. */
    public static DockerContainer generateCopyOf(DockerContainer container, Installer installer) {
        try {
            DockerContainer copy = (DockerContainer) container.clone();
            copy.dockerEngine = new DockerEngine();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerVersion() {
        return containerVersion;
    }

    public void setContainerVersion(String containerVersion) {
        this.containerVersion = containerVersion;
    }

    public DockerEngine getDockerEngine() {
        return dockerEngine;
    }

    public void setDockerEngine(DockerEngine dockerEngine) {
        this.dockerEngine = dockerEngine;
    }

    public void setStartUpCommand(String startUpCommand) {
        this.startUpCommand = startUpCommand;
    }

    public void setPushToRegistry(boolean pushToRegistry) {
        this.pushToRegistry = pushToRegistry;
    }

    public void setPushRegistryType(RegistryType pushRegistryType) {
        this.pushRegistryType = pushRegistryType;
    }

    public void setPushRegistryURL(String pushRegistryURL) {
        this.pushRegistryURL = pushRegistryURL;
    }

    public void setPushRepositoryName(String pushRepositoryName) {
        this.pushRepositoryName = pushRepositoryName;
    }

    public void setPushRegistryUsername(String pushRegistryUsername) {
        this.pushRegistryUsername = pushRegistryUsername;
    }

    public void setPushRegistryPassword(String pushRegistryPassword) {
        this.pushRegistryPassword = pushRegistryPassword;
    }
}
