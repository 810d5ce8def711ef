/*
 * Gives each script object a reference id from the shared NameManager when it is constructed, and
 * lets it take a new one or return it.
 */
package com.zerog.ia.script;

public abstract class AbstractScriptObject implements ScriptObject {
    private transient int referenceID = NameManager.getInstance().nextReferenceID();

    public void resetReferenceID() {
        referenceID = NameManager.getInstance().nextReferenceID();
    }

    public void releaseReferenceID() {
        NameManager.getInstance().release(referenceID);
        referenceID = 0;
    }
}
