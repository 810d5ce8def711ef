package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * The key resource under which a component is registered.
 */
public class RegistrationResource extends KeyResource {
    private final InstallComponent component;

    public RegistrationResource(String path, InstallComponent component) {
        super(path);
        this.component = component;
    }

    public InstallComponent getComponent() {
        return component;
    }
}
