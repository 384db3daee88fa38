package defaultpackage;

/**
 * The value an expression node evaluates to.
 */
public interface EvaluatedModel {
}
