/*
 * Wraps a Number as an immutable leaf expression node: it reports a single value with no child
 * data, so indexed access always throws. Conversions go through the wrapped number, as a
 * SimpleNumber for template models and through the environment's number formatting for output.
 */
package defaultpackage;

import freemarker.core.Environment;
import freemarker.template.SimpleNumber;

public final class NumberValue extends ExpressionNode implements TemplateNumberModel {
    public final Number value;

    public NumberValue(Number value) {
        this.value = value;
    }

    @Override
    public String asString() {
        return value.toString();
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public String asStringForTemplate() {
        return asString();
    }

    @Override
    public boolean isSingleValue() {
        return true;
    }

    @Override
    public int getDataSize() {
        return 0;
    }

    @Override
    public ExpressionNode copyWith(String key, ExpressionNode value, ReplacemementState parent) {
        // The replacement arguments are ignored; the copy wraps the same Number instance.
        return new NumberValue(this.value);
    }

    @Override
    public TemplateModel toTemplateModel(Environment env) {
        return new SimpleNumber(this.value);
    }

    @Override
    public Object getAtIndex(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public ParameterRole getRoleAt(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public String toStringFor(Environment env) {
        return env.formatNumber(value);
    }
}
