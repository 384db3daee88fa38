package defaultpackage;

import freemarker.core.Environment;

import java.util.Map;

/**
 * An assignment that captures a block's output, as in &lt;#assign name&gt;...&lt;/#assign&gt;, into
 * a variable of its scope: 1 the namespace, 2 local, 3 global.
 */
public final class CaptureAssignment {
    public final String name;
    /**
     * The scope is 1, 2 or 3, as listed above. No other value is given a meaning here.
     */
    public final int scope;

    public CaptureAssignment(String name, int scope) {
        this.name = name;
        this.scope = scope;
    }

    /**
     * These static accessors take the assignment as their argument, so passing null throws a
     * NullPointerException.
     */
    public static int getScope(CaptureAssignment assignment) {
        return assignment.scope;
    }

    public static String getName(CaptureAssignment assignment) {
        return assignment.name;
    }

    /** Where one capture runs: its assignment, the namespace it names (or null) and the environment. */
    public static final class Context {
        /**
         * The assignment whose captured output this context receives.
         */
        public final CaptureAssignment owner;
        public final Map<String, Object> namespace;
        /**
         * The template environment that the capture runs in.
         */
        public final Environment environment;

        public Context(CaptureAssignment owner, Map<String, Object> namespace, Environment environment) {
            this.owner = owner;
            this.namespace = namespace;
            this.environment = environment;
        }

        /**
         * As with the outer accessors, a null context throws.
         */
        public static CaptureAssignment getOwner(Context context) {
            return context.owner;
        }

        public static Map<String, Object> getNamespace(Context context) {
            return context.namespace;
        }

        public static Environment getEnvironment(Context context) {
            return context.environment;
        }
    }
}
