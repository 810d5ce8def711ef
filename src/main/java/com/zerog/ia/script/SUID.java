package com.zerog.ia.script;

public class SUID {
    /** A new unique identifier string. */
    public static String createIdentifier() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
