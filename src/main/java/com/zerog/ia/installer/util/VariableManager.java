package com.zerog.ia.installer.util;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PathVariable;
import unnamed.VersionVariable;

/**
 * The installer's variables. A name given bare (USER_INSTALL_DIR) or in dollars
 * ($USER_INSTALL_DIR$) names the same variable. The upgrade base variables exist from the start,
 * typed and locked.
 */
public class VariableManager {
    private static final Pattern REFERENCE = Pattern.compile("\\$([A-Za-z0-9_.]+)\\$");
    private static final VariableManager instance = new VariableManager();

    private final Hashtable<String, Object> variables = new Hashtable<String, Object>();

    private VariableManager() {
        variables.put("IA_UPGRADE_BASE_VERSION", new VersionVariable());
        variables.put("IA_UPGRADE_BASE_LOCATION", new PathVariable());
    }

    public static VariableManager getInstance() {
        return instance;
    }

    private static String bare(String name) {
        if (name.length() >= 2 && name.startsWith("$") && name.endsWith("$")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }

    /** Sets a variable; a typed variable takes the value only while it is editable. */
    public void setVariable(String name, Object value) {
        Object current = variables.get(bare(name));
        if (current instanceof VersionVariable) {
            ((VersionVariable) current).setValue(value == null ? null : value.toString());
        } else if (value == null) {
            variables.remove(bare(name));
        } else {
            variables.put(bare(name), value);
        }
    }

    /** The typed variable, or the value, of a name; null when it is not set. */
    public Object getVariable(String name) {
        return variables.get(bare(name));
    }

    /** Every variable as text, for saving with an installed instance. */
    public Map<String, String> getValues() {
        Hashtable<String, String> values = new Hashtable<String, String>();
        for (String name : variables.keySet()) {
            values.put(name, substitute("$" + name + "$"));
        }
        return values;
    }

    /** The text with each $NAME$ replaced by the variable's value; an unset variable gives "". */
    public String substitute(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = REFERENCE.matcher(text);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            Object value = variables.get(m.group(1));
            String s = value == null ? "" : value.toString();
            m.appendReplacement(b, Matcher.quoteReplacement(s == null ? "" : s));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** As substitute(text); the flag (resolve paths for this platform) changes nothing here. */
    public String substitute(String text, boolean platformPaths) {
        return substitute(text);
    }
}
