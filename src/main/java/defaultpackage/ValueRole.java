package defaultpackage;

/**
 * What a value held by an expression node stands for.
 */
public final class ValueRole {
}
