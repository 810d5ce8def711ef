package com.flexera.ia.docker.datastructures;

/**
 * The Dockerfile of a container configuration: its name, its location and that of its folder, its text.
 */
public class DockerFileData {
    private String name, location, contents, parentLocation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getParentLocation() {
        return parentLocation;
    }

    public void setParentLocation(String parentLocation) {
        this.parentLocation = parentLocation;
    }
}
