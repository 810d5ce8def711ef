package unnamed;

import com.zerog.ia.installer.InstallComponent;

/**
 * The key resource under which a component is registered.
 */
public class RegistrationResource extends KeyResource {
    public RegistrationResource(String path, InstallComponent component) {
        super(path);
    }
}
