package defaultpackage;

/**
 * Receives a stream's subscription.
 */
public interface StreamSubscriber<T> {

    void onSubscribe(StreamSubscription subscription);
}
