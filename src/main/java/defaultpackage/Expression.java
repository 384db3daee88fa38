/*
 * An abstract node of an expression tree. Subclasses give its evaluation, its canonical text, its
 * parameters by index and a deep clone with one identifier replaced. The final eval and
 * copyWithIdentifierReplaced only forward to _eval and deepCloneWithIdentifierReplaced.
 */
package defaultpackage;

import freemarker.core.Environment;
import freemarker.template.TemplateException;

/**
 * A node of a template expression tree.
 */
public abstract class Expression {

    public abstract boolean isLiteral();

    public abstract String getCanonicalForm();

    public abstract String getNodeTypeSymbol();

    public abstract Expression deepCloneWithIdentifierReplaced(String replacedIdentifier,
            Expression replacement, ReplacemementState replacementState);

    public abstract TemplateModel _eval(Environment env) throws TemplateException;

    public abstract Object getParameterValue(int idx);

    public abstract ParameterRole getParameterRole(int idx);

    public abstract int getParameterCount();

    public final TemplateModel eval(Environment env) throws TemplateException {
        return _eval(env);
    }

    public final Expression copyWithIdentifierReplaced(String replacedIdentifier,
            Expression replacement, ReplacemementState replacementState) {
        return deepCloneWithIdentifierReplaced(replacedIdentifier, replacement, replacementState);
    }

    /** Fails when this expression evaluated to nothing. */
    public final void assertNonNull(TemplateModel model, Environment env) throws TemplateException {
        if (model == null) {
            // The message is built from the canonical form, so a node whose form is user.name
            // gives "user.name is null or missing". The env argument is not used.
            throw new TemplateException(getCanonicalForm() + " is null or missing");
        }
    }
}
