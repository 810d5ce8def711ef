package com.zerog.ia.script;

/**
 * The environment that scripts working on projects run in.
 */
public interface ScriptEnvironment {
}
