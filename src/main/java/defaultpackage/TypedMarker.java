package defaultpackage;

/**
 * Has no members; only its type parameter carries meaning.
 */
public interface TypedMarker<T> {
    // no methods
}
