package defaultpackage;

import io.reactivex.disposables.Disposable;

/**
 * Receives a stream's items and its single terminal signal, after the handle that can dispose it.
 */
public interface Observer<T> {

    void onSubscribe(Disposable handler);

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
