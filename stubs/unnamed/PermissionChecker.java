/*
 * Stand-in for the licence check of the product's editions. No licence ships with this project, so
 * it answers no to every permission. It is not to be made to answer yes.
 */
package unnamed;

public class PermissionChecker {
    public static boolean hasPermission(String permissionKey) {
        return false;
    }
}
