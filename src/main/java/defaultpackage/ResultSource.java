package defaultpackage;

/**
 * Where a result or failure came from.
 */
public interface ResultSource {
}
