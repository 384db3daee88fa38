/*
 * Drives lazy iteration: subclasses supply computeNext, hasNext caches its result in nextValue,
 * and state records whether a value is ready, exhausted or failed. next hands out the cached value
 * and resets state so the following hasNext computes again.
 */
package defaultpackage;

import com.google.android.gms.internal.firebase_ml.zzgf;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator에 대한 기본클래스
 */
public abstract class BaseIterator<T> implements Iterator<T> {
    public int state = IteratorState.NOT_READY;
    public T nextValue;

    public abstract T computeNext();

    // 다음게 있음, 아니면 데이터를 할당
    public final boolean hasNext() {
        zzgf.checkState(state != IteratorState.FAILED);
        switch (IteratorSwitchMap.stateCases[state - 1]) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                // Set to FAILED first so an exception thrown from computeNext leaves the iterator
                // failed.
                state = IteratorState.FAILED;
                nextValue = computeNext();
                if (state != IteratorState.DONE) {
                    state = IteratorState.READY;
                    return true;
                }
                return false;
        }
    }

    // 다음 데이터, 없으면 exception throw
    public final T next() {
        if(hasNext()) {
            state = IteratorState.NOT_READY;
            T value = nextValue;
            nextValue = null;
            return value;
        }

        throw new NoSuchElementException();
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Subclasses return this from computeNext to end iteration; DONE makes hasNext answer false.
     */
    public final T endOfData() {
        state = IteratorState.DONE;
        return null;
    }
}
