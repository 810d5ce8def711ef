/*
 * Wraps a random java.util.UUID string as a mutable value whose equality and hash follow that
 * text.
 */
package com.zerog.registry;

/**
 * A product's id.
 */
public class UUID {
    private String value;

    public static UUID generate() {
        UUID id = new UUID();
        id.setValue(java.util.UUID.randomUUID().toString());
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        // String.valueOf makes two ids with unset values compare equal instead of throwing.
        return o instanceof UUID && String.valueOf(value).equals(((UUID) o).value);
    }

    public int hashCode() {
        return String.valueOf(value).hashCode();
    }

    public String toString() {
        return value;
    }
}
