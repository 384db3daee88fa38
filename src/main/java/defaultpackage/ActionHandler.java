package defaultpackage;

import io.reactivex.disposables.Disposable;

/**
 * A handle on running work that can be disposed; the app's name for Rx's Disposable.
 */
public interface ActionHandler extends Disposable {
}
