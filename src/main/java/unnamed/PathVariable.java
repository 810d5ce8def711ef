package unnamed;

/**
 * A typed variable holding a path; locked like every typed variable.
 */
public class PathVariable extends VersionVariable {
}
