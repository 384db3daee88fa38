package defaultpackage;

/**
 * A value a template can use.
 */
public interface TemplateValue {
}
