package defaultpackage;

import freemarker.template.TemplateModelException;

/**
 * A TemplateHash that can also list its keys and values.
 */
public interface TemplateHashEx extends TemplateHash {

    /**
     * The number of entries in the hash.
     */
    int size() throws TemplateModelException;

    TemplateCollection keys() throws TemplateModelException;

    TemplateCollection values() throws TemplateModelException;
}
