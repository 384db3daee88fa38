/*
 * Writes data of type T to a file using Glide Options, returning a boolean result.
 */
package defaultpackage;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface FileEncoder<T> {

    boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
