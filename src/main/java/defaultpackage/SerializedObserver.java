/*
 * Wraps an Observer so that signals from several threads reach it one at a time and in order. The
 * first caller to find emitting false claims it under the lock and delivers directly. Callers that
 * arrive meanwhile wrap their signal with NotificationLite and append it to queue, which the
 * emitting caller drains in emitLoop before releasing emitting. The done flag makes the first
 * terminal signal final, and delayError decides whether a queued error waits behind earlier items
 * or jumps ahead of them.
 */
package defaultpackage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

public final class SerializedObserver<T> implements Observer<T>, Disposable {
    public Disposable upstream;

    public final Observer<? super T> downstream;

    public final boolean delayError;

    public boolean emitting;

    public AppendOnlyLinkedArrayList<Object> queue;

    /**
     * Volatile so the unlocked fast-path checks see a terminal state set by another thread. It is
     * rechecked under the lock because it can change between the two reads.
     */
    public volatile boolean done;

    public SerializedObserver(Observer<? super T> actual) {
        this(actual, false);
    }

    public SerializedObserver(Observer<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Only the first Disposable is accepted. dispose and isDisposed forward to upstream, so
        // they need onSubscribe to have run first.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (this.done) {
            return;
        }

        // A null item cancels upstream and ends the stream with a NullPointerException through
        // onError, so that error is serialized like any other signal.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }

        synchronized (this) {
            if (this.done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = queue;
                }
                queue.add(NotificationLite.next(t));
                return;
            }

            // Claiming emitting inside the lock and delivering outside it keeps downstream calls
            // out of the monitor while still stopping a second thread from delivering.
            emitting = true;
        }

        downstream.onNext(t);

        emitLoop();
    }

    @Override
    public void onError(Throwable t) {
        // A terminal signal after done goes to RxJavaPlugins, never to downstream.
        if (this.done) {
            RxJavaPlugins.onError(t);
        } else {
            boolean reportError;
            synchronized (this) {
                if (this.done) {
                    reportError = true;
                } else
                if (emitting) {
                    // done is set at once, so later onNext and onComplete calls return early.
                    // Without delayError, setFirst overwrites the first queued slot, so the error
                    // is delivered before any items still waiting.
                    this.done = true;
                    AppendOnlyLinkedArrayList<Object> queue = this.queue;
                    if (queue == null) {
                        queue = new AppendOnlyLinkedArrayList<>(4);
                        this.queue = queue;
                    }
                    Object err = NotificationLite.error(t);
                    if (delayError) {
                        queue.add(err);
                    } else {
                        queue.setFirst(err);
                    }
                    return;
                } else {
                    this.done = true;
                    emitting = true;
                    reportError = false;
                }
            }
            if (reportError) {
                RxJavaPlugins.onError(t);
            } else {
                downstream.onError(t);
            }
        }
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (emitting) {
                AppendOnlyLinkedArrayList<Object> queue = this.queue;
                if (queue == null) {
                    queue = new AppendOnlyLinkedArrayList<>(4);
                    this.queue = queue;
                }
                // done is not set here; the drain delivers completion after the items queued ahead
                // of it.
                queue.add(NotificationLite.complete());
                return;
            }
            this.done = true;
            emitting = true;
        }

        downstream.onComplete();
    }


    public void emitLoop() {
        for (;;) {
            AppendOnlyLinkedArrayList<Object> tmp;
            synchronized (this) {
                tmp = this.queue;
                // emitting is cleared in the same locked block that finds the queue empty. Any
                // signal queued while emitting was true is therefore drained before emitting is
                // released.
                if (tmp == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null; // the local reference now holds the queue
            }

            // accept returns true once it delivers a terminal signal. The loop then returns
            // without clearing emitting, so nothing more reaches downstream.
            if (tmp.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }
}
