package defaultpackage;

import io.reactivex.disposables.Disposable;

public interface ReportCallback<T> extends ValueHandler<T>, Disposable {
}
