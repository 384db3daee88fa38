package defaultpackage;

import freemarker.template.TemplateModelException;

/**
 * Template values looked up by name.
 */
public interface TemplateHash {

    /**
     * Looks up the value stored under key.
     */
    TemplateModel get(String key) throws TemplateModelException;

    boolean isEmpty() throws TemplateModelException;
}
