/*
 * Stand-in for FreeMarker's freemarker.template.SimpleScalar (a string as a template value);
 * freemarker is replaced here, see freemarker.core.Environment. Called members only.
 */
package freemarker.template;

public final class SimpleScalar {
    private final String value;

    public SimpleScalar(String value) {
        this.value = value;
    }

    public String getAsString() {
        // Null comes back as null here, unlike FreeMarker's SimpleScalar, which gives an empty
        // string.
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
