/*
 * Adapts a template hash for the template engine: get and isEmpty answer from the wrapped width
 * hash, while enumeration answers from the environment's root data model.
 */
package defaultpackage;

import freemarker.core.Environment;
import freemarker.template.TemplateModelException;

public class EnvironmentTemplateHash implements TemplateHashEx {
    public final Environment environment;
    public final TemplateHash width;

    public EnvironmentTemplateHash(Environment environment, TemplateHash width) {
        this.environment = environment;
        this.width = width;
    }

    @Override
    public TemplateModel get(String key) throws TemplateModelException {
        // Returns width's answer unchanged, so a key is found only if width holds it.
        return this.width.get(key);
    }

    @Override
    public boolean isEmpty() throws TemplateModelException {
        return this.width.isEmpty();
    }

    // keys, size and values are taken from the hash the environment hands out
    @Override
    public TemplateCollection keys() throws TemplateModelException {
        // The root model is cast to TemplateHashEx on each call, so a root model of another type
        // fails with ClassCastException.
        return ((TemplateHashEx) Environment.getRootDataModel(this.environment)).keys();
    }

    @Override
    public int size() throws TemplateModelException {
        return ((TemplateHashEx) Environment.getRootDataModel(this.environment)).size();
    }

    @Override
    public TemplateCollection values() throws TemplateModelException {
        return ((TemplateHashEx) Environment.getRootDataModel(this.environment)).values();
    }
}
