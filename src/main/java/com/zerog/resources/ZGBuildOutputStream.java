package com.zerog.resources;

import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * The build's output archive: the installer's resource archive that the pieces write into.
 */
public class ZGBuildOutputStream extends ZipOutputStream {

    public ZGBuildOutputStream(OutputStream out) {
        super(out);
    }
}
