/*
 * Stand-in for FreeMarker's freemarker.template.TemplateException (an error while running a
 * template); freemarker is replaced here, see freemarker.core.Environment. Called members only.
 */
package freemarker.template;

public class TemplateException extends Exception {

    public TemplateException(String message) {
        super(message);
    }
}
