package com.zerog.ia.installer;

/**
 * A build tag.
 */
public class Tag {
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /** Two tags of one name are the same tag. */
    public boolean equals(Object o) {
        return o instanceof Tag && java.util.Objects.equals(tagName, ((Tag) o).tagName);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(tagName);
    }
}
