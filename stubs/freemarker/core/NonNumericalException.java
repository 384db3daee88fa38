/*
 * Stand-in for FreeMarker's freemarker.core.NonNumericalException (an expression gave a non-number
 * where a number was needed); freemarker is replaced here, see Environment. Called members only.
 */
package freemarker.core;

import defaultpackage.Expression;
import defaultpackage.TemplateModel;

import freemarker.template.TemplateException;

public class NonNumericalException extends TemplateException {

    public NonNumericalException(Expression blamed, TemplateModel model, Environment env) {
        super("Expected a number, but " + blamed.getCanonicalForm() + " has evaluated to " + model);
    }
}
