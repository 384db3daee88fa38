package defaultpackage;

import freemarker.core.Environment;

/**
 * A node of a template expression tree, with the values it holds.
 */
public abstract class ExpressionNode {

    /** State shared by one copy of a tree. */
    public static final class CopyContext {
    }

    public abstract String asString();

    public abstract String asStringForTemplate();

    public abstract boolean isSingleValue();

    public abstract int getDataSize();

    public abstract ExpressionNode copyWith(String key, ExpressionNode value, CopyContext parent);

    public abstract EvaluatedModel toTemplateModel(Environment env);

    public abstract Object getAtIndex(int index);

    public abstract ValueRole getRoleAt(int index);

    public abstract String toStringFor(Environment env);
}
