/*
 * Stand-in for FreeMarker's freemarker.template.TemplateModelException (a template value could not
 * do what was asked); freemarker is replaced here, see freemarker.core.Environment.
 */
package freemarker.template;

public class TemplateModelException extends TemplateException {

    public TemplateModelException(String message) {
        super(message);
    }
}
