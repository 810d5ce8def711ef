package com.zerog.ia.script;

/**
 * An object of a project. Each one holds a reference id handed out by the NameManager.
 */
public interface ScriptObject {
    void resetReferenceID();

    void releaseReferenceID();
}
