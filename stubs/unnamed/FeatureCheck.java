/*
 * Stand-in for the licence check of the product's feature sets. No licence ships with this
 * project, so no feature set is enabled. It is not to be made to answer yes.
 */
package unnamed;

public class FeatureCheck {
    public static boolean isEnabled(String featureSet) {
        return false;
    }
}
