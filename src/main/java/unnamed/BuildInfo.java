package unnamed;

/**
 * What build of the product this is: the implementation version of its jar, where it runs from
 * one.
 */
public class BuildInfo {
    public static String getBuildInfo() {
        String version = BuildInfo.class.getPackage().getImplementationVersion();
        return "Build " + (version == null ? "development" : version);
    }
}
