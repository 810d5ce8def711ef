package unnamed;

import com.zerog.ia.script.ScriptEnvironment;

/**
 * The script environment for scripts that work on projects off-line, outside a running installer.
 */
public class ProjAutoScriptEnvironment implements ScriptEnvironment {
}
