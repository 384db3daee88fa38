package defaultpackage;

/**
 * A node that stands for a number.
 */
public interface NumberModel {

    Number getAsNumber();
}
