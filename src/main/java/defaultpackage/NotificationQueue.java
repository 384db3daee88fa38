package defaultpackage;

import io.reactivex.Observer;
import io.reactivex.internal.util.NotificationLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Signals (NotificationLite values) waiting to be delivered, in order.
 */
public final class NotificationQueue<T> {
    public final List<T> items;

    public NotificationQueue(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void add(T value) {
        items.add(value);
    }

    /** Puts the value in the first place, in place of what stood there. */
    public void setFirst(T value) {
        if (items.isEmpty()) {
            items.add(value);
        } else {
            items.set(0, value);
        }
    }

    /**
     * Delivers the signals in order up to the first terminal one; returns true if one was delivered.
     */
    @SuppressWarnings("unchecked")
    public <U> boolean accept(Observer<? super U> observer) {
        for (T item : items) {
            if (NotificationLite.isComplete(item)) {
                observer.onComplete();
                return true;
            }
            if (NotificationLite.isError(item)) {
                observer.onError(NotificationLite.getError(item));
                return true;
            }
            observer.onNext((U) NotificationLite.getValue(item));
        }
        return false;
    }
}
