package unnamed;

/**
 * Marks the actions that copy what is already on the target system.
 */
public interface CopyAction {
}
