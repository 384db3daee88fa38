/*
 * An abstract tree node that holds no state: subclasses give its text in two forms, its data size
 * and indexed values with roles, a TemplateModel for an Environment, and a copy with one key's
 * value swapped.
 */
package defaultpackage;

import freemarker.core.Environment;

/**
 * A node of a template expression tree, with the values it holds.
 */
public abstract class ExpressionNode {

    public abstract String asString();

    public abstract String asStringForTemplate();

    public abstract boolean isSingleValue();

    public abstract int getDataSize();

    public abstract ExpressionNode copyWith(String key, ExpressionNode value, ReplacemementState parent);

    public abstract TemplateModel toTemplateModel(Environment env);

    public abstract Object getAtIndex(int index);

    public abstract ParameterRole getRoleAt(int index);

    public abstract String toStringFor(Environment env);
}
