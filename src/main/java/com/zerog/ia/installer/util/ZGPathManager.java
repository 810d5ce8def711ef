package com.zerog.ia.installer.util;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Access paths: named folders ($IA_PROJECT_DIR$, ...) that a stored path may start with, so that a
 * project moves with its files.
 */
public class ZGPathManager {
    private static ZGPathManager instance = new ZGPathManager();
    private final Map<String, String> accessPaths = new TreeMap<String, String>();

    public static ZGPathManager getInstance() {
        return instance;
    }

    protected static void setInstance(ZGPathManager manager) {
        instance = manager;
    }

    public void initialize() {
        accessPaths.clear();
    }

    public void addAccessPath(String name, String path) {
        accessPaths.put(name, new File(path).getAbsolutePath());
    }

    /** The path with the longest matching access path replaced by its name. */
    public String createPathBasedOnAccessPath(String absolutePath) {
        String bestName = null;
        String bestPath = "";
        for (Map.Entry<String, String> e : accessPaths.entrySet()) {
            String p = e.getValue();
            boolean inside = absolutePath.equals(p) || absolutePath.startsWith(p.endsWith(File.separator) ? p : p + File.separator);
            if (inside && p.length() > bestPath.length()) {
                bestName = e.getKey();
                bestPath = p;
            }
        }
        return bestName == null ? absolutePath : bestName + absolutePath.substring(bestPath.length());
    }

    /** The absolute path of a path that may start with an access path's name. */
    public String restorePath(String path) {
        for (Map.Entry<String, String> e : accessPaths.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue() + path.substring(e.getKey().length());
            }
        }
        return path;
    }
}
