package unnamed;

/**
 * What identifies an installed component: a path on the target system.
 */
public class KeyResource {
    private String path;

    public KeyResource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
