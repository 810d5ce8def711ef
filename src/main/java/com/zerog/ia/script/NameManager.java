/*
 * Hands out the lowest free positive id at or above a cursor, keeping every id in use in one
 * shared set.
 */
package com.zerog.ia.script;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands out the reference ids of the objects of a project.
 */
public class NameManager {
    private static final NameManager instance = new NameManager();
    private final Set<Integer> used = new HashSet<Integer>();
    private int next = 1;

    public static NameManager getInstance() {
        return instance;
    }

    public synchronized int nextReferenceID() {
        while (used.contains(next)) {
            next++;
        }
        used.add(next);
        return next;
    }

    public synchronized void release(int id) {
        used.remove(id);
        // Moves the cursor back so that freed ids are reused: with 1 to 3 in use, releasing 2
        // makes the next call return 2.
        next = Math.min(next, Math.max(id, 1));
    }

    public synchronized void clearReferenceIDs() {
        used.clear();
        next = 1;
    }
}
