/*
 * Provides static factories that each build a request options object carrying exactly one setting:
 * a key, an option value, a bitmap transformation or a resource class.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * A {@link BaseRequestOptions} extension for use in applications.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    @NonNull
    @CheckResult
    public static RequestOptions ofKey(@NonNull Key key) {
        // Each factory starts from a fresh default instance, applies one setter and returns
        // whatever that setter returns; @CheckResult flags callers that ignore the result.
        return new RequestOptions().setKey(key);
    }

    @NonNull
    @CheckResult
    public static <T> RequestOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
        return new RequestOptions().setOption(option, value);
    }

    @NonNull
    @CheckResult
    public static RequestOptions ofTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new RequestOptions().setTransformation(transformation);
    }

    @NonNull
    @CheckResult
    public static RequestOptions ofClass(@NonNull Class<?> resourceClass) {
        return new RequestOptions().setResourceClass(resourceClass);
    }
}
