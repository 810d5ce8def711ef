package com.flexera.ia.docker.enums;

/**
 * Whether a Docker registry is a public one or a private one.
 */
public enum RegistryType {
    PUBLIC, PRIVATE
}
