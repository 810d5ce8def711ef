package unnamed;

/**
 * A typed installer variable that can be locked: while it is not editable, writes are ignored.
 */
public class VersionVariable {
    private String value = "";
    private boolean editable = false;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setValue(String value) {
        if (editable) {
            this.value = value;
        }
    }

    public String toString() {
        return value;
    }
}
