package defaultpackage;

/**
 * Template values that can be listed.
 */
public interface TemplateCollection {
}
