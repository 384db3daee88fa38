/*
 * Stand-in for FreeMarker's freemarker.core.Environment (a template run: its data model, variable
 * scopes and number format). The library fragments call it through package-private members
 * (the root data model, formatNumber) that the served freemarker jar hides or lacks, so
 * freemarker is not used: called members only.
 */
package freemarker.core;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Environment {
    public final Object dataModel;
    public final Locale locale;
    public final Map<String, Object> namespace = new HashMap<>();
    public final Map<String, Object> localVariables = new HashMap<>();
    public final Map<String, Object> globalVariables = new HashMap<>();

    public Environment(Object dataModel, Locale locale) {
        this.dataModel = dataModel;
        this.locale = locale;
    }

    /** The data model the template runs on. */
    public static Object getRootDataModel(Environment env) {
        return env.dataModel;
    }

    /** Formats a number for output with the environment's locale. */
    public String formatNumber(Number number) {
        return NumberFormat.getNumberInstance(locale).format(number);
    }

    /** Sets a variable of the current namespace. */
    public void setVariable(String name, Object value) {
        namespace.put(name, value);
    }

    /** Sets a local variable. */
    public void setLocalVariable(String name, Object value) {
        // Kept even outside a macro or function call, unlike FreeMarker, which throws
        // IllegalStateException there.
        localVariables.put(name, value);
    }

    /** Sets a global variable. */
    public void setGlobalVariable(String name, Object value) {
        globalVariables.put(name, value);
    }
}
