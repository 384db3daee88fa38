package defaultpackage;

/**
 * A source of values of type T.
 */
public interface ValueHandler<T> {
}
