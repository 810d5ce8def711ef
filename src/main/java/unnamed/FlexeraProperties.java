package unnamed;

import java.util.Properties;

/**
 * The launcher's properties.
 */
public class FlexeraProperties extends Properties {
}
