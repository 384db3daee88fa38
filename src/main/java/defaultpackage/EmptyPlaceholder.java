/*
 * Declares an empty class with no members or behavior.
 */
package defaultpackage;

public class EmptyPlaceholder {}
