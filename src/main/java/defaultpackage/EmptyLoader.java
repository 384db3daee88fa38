/*
 * A Glide Transition that animates nothing, shared as one INSTANCE that FACTORY always returns.
 * Because transition returns false, Glide sets the resource on the target itself. The unchecked
 * casts in get and build work because neither class keeps any R-typed state.
 */
package defaultpackage;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class EmptyLoader<R> implements Transition<R> {
    public static final EmptyLoader<?> INSTANCE = new EmptyLoader<>();
    public static final TransitionFactory<?> FACTORY = new EmptyLoaderFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> get() {
        return (TransitionFactory<R>) FACTORY;
    }

    @Override
    public boolean transition(Object model, Transition.ViewAdapter adapter) {
        // False tells Glide the transition did not set the resource, so it is set directly.
        return false;
    }

    public static class EmptyLoaderFactory<R> implements TransitionFactory<R> {

        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(@NonNull DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) INSTANCE;
        }
    }
}
