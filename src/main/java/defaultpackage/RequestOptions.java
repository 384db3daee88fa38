package defaultpackage;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

/**
 * A {@link BaseRequestOptions} extension for use in applications.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    @NonNull
    @CheckResult
    public static RequestOptions ofKey(@NonNull Key key) {
        return new RequestOptions().setKey(key);
    }

    @NonNull
    @CheckResult
    public static RequestOptions ofOption(@NonNull Option option) {
        return new RequestOptions().setOption(option);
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
