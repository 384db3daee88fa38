package defaultpackage;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Narrows Subscriber so that onSubscribe receives a Subscription.
 */
public interface DataSubscriber<T> extends Subscriber<T> {
  @Override
  void onSubscribe(Subscription s);
}
