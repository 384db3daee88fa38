/*
 * Base for string built-ins of a template engine. A subclass sets builtInName and implements
 * create. Both helpers fail with a TemplateModelException whose message names the built-in.
 */
package defaultpackage;

import freemarker.core.Environment;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * A built-in applied to a string, such as text?keep_after(...).
 */
public abstract class StringBuiltIn {
    /** The name the built-in is called by in templates. */
    public String builtInName;

    public abstract TemplateModel create(String text, Environment env) throws TemplateModelException;

    /**
     * Both bounds are inclusive: with min 1 and max 2, counts 1 and 2 pass while 0 and 3 throw.
     */
    public void checkArgCount(int count, int min, int max) throws TemplateModelException {
        if (count < min || count > max) {
            throw new TemplateModelException("?" + builtInName + " takes " + min + " to " + max
                    + " arguments, not " + count);
        }
    }

    public String getStringArg(List args, int index) throws TemplateModelException {
        Object arg = args.get(index);
        // Only a SimpleScalar is accepted. The index counts from 0, but the message counts from 1.
        if (!(arg instanceof SimpleScalar)) {
            throw new TemplateModelException("?" + builtInName + " needs a string as argument " + (index + 1));
        }
        return ((SimpleScalar) arg).getAsString();
    }
}
