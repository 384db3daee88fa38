package defaultpackage;

/**
 * State shared by one deep copy of an expression tree that replaces an identifier.
 */
public final class ReplacemementState {
}
