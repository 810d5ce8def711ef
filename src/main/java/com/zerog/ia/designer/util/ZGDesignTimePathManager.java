package com.zerog.ia.designer.util;

import com.zerog.ia.installer.util.ZGPathManager;

/**
 * The path manager at design time; once asked for, ZGPathManager.getInstance() returns it too.
 */
public class ZGDesignTimePathManager extends ZGPathManager {
    private static ZGDesignTimePathManager instance;

    public static synchronized ZGPathManager getInstance() {
        if (instance == null) {
            instance = new ZGDesignTimePathManager();
            setInstance(instance);
        }
        return instance;
    }
}
