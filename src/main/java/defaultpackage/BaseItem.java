package defaultpackage;

import android.content.Context;

/**
 * A presenter or plug-in of a page. The page collects its items, hands itself to each as the
 * view it serves and releases them when it is destroyed.
 */
public abstract class BaseItem<V> {
    private final Context context;
    private V listener;

    public BaseItem(Context context) {
        this.context = context;
    }

    /**
     * Because of erasure, the cast is unchecked. A view of the wrong type fails only where the
     * result is used as V.
     */
    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        listener = (V) view;
    }

    public Context getContext() {
        return context;
    }

    public V getListener() {
        return listener;
    }

    /**
     * Gives the same view as getListener.
     */
    public V getAdCallback() {
        return listener;
    }

    /**
     * Drops only the view; the context stays.
     */
    public void release() {
        listener = null;
    }
}
