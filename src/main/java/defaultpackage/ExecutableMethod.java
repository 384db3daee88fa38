package defaultpackage;

import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * A template value that can be called with arguments.
 */
public interface ExecutableMethod extends TemplateModel {

    /**
     * Runs the call with its arguments; failures surface as TemplateModelException.
     */
    Object exec(List arguments) throws TemplateModelException;
}
