package defaultpackage;

/**
 * A template value that is a number.
 */
public interface TemplateNumberModel extends TemplateModel {

    /**
     * The numeric value; the caller chooses which Number form to read.
     */
    Number getAsNumber();
}
