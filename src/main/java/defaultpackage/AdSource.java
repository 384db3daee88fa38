package defaultpackage;

/**
 * The source an ad was loaded from.
 */
public interface AdSource {
}
