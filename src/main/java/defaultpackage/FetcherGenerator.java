/*
 * Glide-style source for fetched data. The callback reports data ready with its key, fetcher,
 * source and origin key, or a failure, or asks to reschedule.
 */
package defaultpackage;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;

public interface FetcherGenerator {

    interface FetcherCallback {

        void onDataReady(Key dataKey, @Nullable Object data, DataFetcher<?> fetcher, DataSource dataSource, Key originDataKey);

        void onLoadFailed(Key dataKey, Exception exception, DataFetcher<?> fetcher, DataSource dataSource);

        void reschedule();
    }

    boolean isReady();

    void cancel();
}
