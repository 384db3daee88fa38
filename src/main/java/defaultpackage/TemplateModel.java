package defaultpackage;

/**
 * A value a template expression evaluates to.
 */
public interface TemplateModel {
}
