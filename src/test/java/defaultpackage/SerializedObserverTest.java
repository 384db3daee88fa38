/*
 * Checks how SerializedObserver passes signals on to a recording observer. It keeps them in order
 * and drops anything after the end. Signals made from inside onNext are queued, and an error goes
 * ahead of queued items unless delayError is set. A null item ends the stream. Every test builds
 * its observer through serialized(), which subscribes it to an Upstream that only records
 * disposal. The received list and the upstream are fresh per test instance, and the plugins are
 * reset after each test.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SerializedObserverTest {

    private final List<Object> received = new ArrayList<>();
    private final Upstream upstream = new Upstream();

    private static final class Upstream implements Disposable {
        boolean disposed;

        @Override public void dispose() { disposed = true; }
        @Override public boolean isDisposed() { return disposed; }
    }

    /** Records what it receives; onNext(1) runs the given reaction first, as a re-entrant caller would. */
    private SerializedObserver<Integer> serialized(boolean delayError, final Runnable onFirst) {
        final SerializedObserver<Integer>[] self = new SerializedObserver[1];
        self[0] = new SerializedObserver<>(new Observer<Integer>() {
            @Override public void onSubscribe(Disposable handler) { received.add("subscribed"); }
            @Override public void onNext(Integer value) {
                received.add(value);
                // The reaction runs while the wrapper is still delivering 1, so any call it makes
                // on the wrapper arrives while the wrapper is emitting.
                if (value == 1 && onFirst != null) onFirst.run();
            }
            @Override public void onError(Throwable error) { received.add(error.getMessage()); }
            @Override public void onComplete() { received.add("complete"); }
        }, delayError);
        // Subscribing before the observer is returned is why "subscribed" heads every expected
        // list.
        self[0].onSubscribe(upstream);
        return self[0];
    }

    @After
    public void resetPlugins() {
        // An error handler set by one test would otherwise stay installed for later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void deliversInOrderAndNothingAfterTheEnd() {
        final List<Throwable> undeliverable = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undeliverable::add);
        SerializedObserver<Integer> observer = serialized(false, null);
        observer.onNext(1);
        observer.onNext(2);
        observer.onComplete();
        // Once complete, onNext(3) is dropped without a trace, while the late error goes to the
        // plugin handler instead of the observer.
        observer.onNext(3);
        observer.onError(new Exception("late"));
        assertEquals(Arrays.<Object>asList("subscribed", 1, 2, "complete"), received);
        // The handler gets a wrapping exception, so the late error is found as its cause.
        assertEquals("late", undeliverable.get(0).getCause().getMessage());
        observer.dispose();
        assertTrue(upstream.disposed && observer.isDisposed());
    }

    @Test
    public void queuesSignalsThatArriveWhileEmitting() {
        final SerializedObserver<Integer>[] observer = new SerializedObserver[1];
        // The reaction emits 2 and completes during the delivery of 1; the expected list shows
        // both arrive after 1, in call order.
        observer[0] = serialized(false, () -> { observer[0].onNext(2); observer[0].onComplete(); });
        observer[0].onNext(1);
        assertEquals(Arrays.<Object>asList("subscribed", 1, 2, "complete"), received);
    }

    @Test
    public void anErrorWhileEmittingGoesFirstUnlessDelayed() {
        final SerializedObserver<Integer>[] observer = new SerializedObserver[1];
        Runnable reaction = () -> { observer[0].onNext(2); observer[0].onError(new Exception("boom")); };
        observer[0] = serialized(false, reaction);
        observer[0].onNext(1);
        // Without delayError the error is delivered at once, and the queued 2 is never delivered.
        assertEquals(Arrays.<Object>asList("subscribed", 1, "boom"), received);
        // Both observers in this test record into the same list, so it is emptied between the two
        // runs.
        received.clear();
        observer[0] = serialized(true, reaction);
        observer[0].onNext(1);
        // With delayError the queued 2 is delivered before the error.
        assertEquals(Arrays.<Object>asList("subscribed", 1, 2, "boom"), received);
    }

    @Test
    public void aNullItemEndsTheStream() {
        SerializedObserver<Integer> observer = serialized(false, null);
        observer.onNext(null);
        assertTrue(upstream.disposed);
        // Index 1 is checked because index 0 always holds "subscribed"; the null reached the
        // observer as an error, not as an item.
        assertTrue(((String) received.get(1)).startsWith("onNext called with null"));
    }
}
