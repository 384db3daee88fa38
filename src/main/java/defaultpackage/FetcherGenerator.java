package defaultpackage;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;

/**
 * Produces fetchers and reports their results or a reschedule through FetcherCallback.
 */
public interface FetcherGenerator {

    interface FetcherCallback {

        void onDataReady(DataKey dataKey, @Nullable Object data, Fetcher<?> fetcher, DataSource fromChache, DataKey originDataKey);

        void onLoadFailed(DataKey dataKey, Exception exception, Fetcher<?> fetcher, DataSource dataSource);

        void reschedule();
    }

    boolean isReady();

    void cancel();
}
