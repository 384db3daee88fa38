/*
 * Collects an image request's cache key, Glide Options, bitmap transformation and resource class
 * in public fields. Each setter assigns one of them and returns this cast to the self-type T, so
 * calls chain and keep the subclass type.
 */
package defaultpackage;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;

/**
 * Settings of an image request; each setter returns the options themselves.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    public Key signature;
    public final Options options = new Options();
    public Transformation<Bitmap> transformation;
    /**
     * Stays Object.class until setResourceClass narrows it.
     */
    public Class<?> resourceClass = Object.class;

    public T setKey(Key key) {
        signature = key;
        return (T) this;
    }

    public <Y> T setOption(Option<Y> option, Y value) {
        options.set(option, value);
        return (T) this;
    }

    public T setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return (T) this;
    }

    public T setResourceClass(Class<?> resourceClass) {
        this.resourceClass = resourceClass;
        return (T) this;
    }
}
