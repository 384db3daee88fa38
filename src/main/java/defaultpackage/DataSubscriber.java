package defaultpackage;

/**
 * Narrows StreamSubscriber so that onSubscribe receives a StreamSubscription.
 */
public interface DataSubscriber<T> extends StreamSubscriber<T> {
  @Override
  void onSubscribe(StreamSubscription s);
}
