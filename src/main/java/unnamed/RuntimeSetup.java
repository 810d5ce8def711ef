package unnamed;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.ZGUtil;

/**
 * Sets up what the runtime's objects need when they are used outside a running installer.
 */
public class RuntimeSetup {
    private static final RuntimeSetup instance = new RuntimeSetup();

    public static RuntimeSetup getInstance() {
        return instance;
    }

    /** Makes the resource folder known as $IA_HOME$. */
    public void initialize() {
        VariableManager.getInstance().setVariable("IA_HOME", ZGUtil.getResourceDirectory().getPath());
    }
}
