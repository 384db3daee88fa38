package defaultpackage;

/**
 * The link between a stream and its subscriber.
 */
public interface StreamSubscription {
}
