/*
 * Stand-in for FreeMarker's freemarker.template.SimpleNumber (a number as a template value);
 * freemarker is replaced here, see freemarker.core.Environment. Called members only.
 */
package freemarker.template;

import defaultpackage.TemplateNumberModel;

public final class SimpleNumber implements TemplateNumberModel {
    private final Number value;

    public SimpleNumber(Number value) {
        this.value = value;
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
