package defaultpackage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/**
 * Loads data that can be decoded into a resource.
 *
 * @param <T> The type of the data that can be retrieved by this fetcher.
 */
public interface DataFetcher<T> {
    /**
     * A callback to be used when data is loaded (or fails to load).
     *
     * @param <T> The type of the data that will be loaded.
     */
    interface DataCallback<T> {

        /**
         * Called with the loaded data.
         *
         * @param data The loaded data, possibly {@code null}.
         */
        void onDataReady(@Nullable T data);

        /**
         * Called when the load fails.
         *
         * @param e a non-null {@link Exception} indicating why the load failed.
         */
        void onLoadFailed(@NonNull Exception e);
    }

    /**
     * Fetches the data.
     *
     * @param priority The priority with which the request should be completed.
     * @param callback The callback to use when the request is complete.
     */
    void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback);

    /**
     * Cleanup or recycle any resources used by this data fetcher.
     */
    void cleanup();

    /**
     * Returns the class of the data this fetcher loads.
     */
    @NonNull
    Class<T> getDataClass();

    /**
     * Returns the source the data comes from.
     */
    @NonNull
    DataSource getDataSource();

    /**
     * Attempt to cancel the load.
     */
    void cancel();
}
