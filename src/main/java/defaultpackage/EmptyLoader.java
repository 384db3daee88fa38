package defaultpackage;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

/**
 * A transition that handles no model and is shared through one instance.
 */
public class EmptyLoader<R> implements ResultTransition<R> {
    public static final EmptyLoader<?> INSTANCE = new EmptyLoader<>();
    public static final ResultTransitionFactory<?> FACTORY = new EmptyLoaderFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> ResultTransitionFactory<R> get() {
        return (ResultTransitionFactory<R>) FACTORY;
    }

    @Override
    public boolean handles(Object model, ResultTransition.Adapter adapter) {
        return false;
    }

    public static class EmptyLoaderFactory<R> implements ResultTransitionFactory<R> {

        @SuppressWarnings("unchecked")
        @Override
        public ResultTransition<R> build(@NonNull DataSource dataSource, boolean built) {
            return (ResultTransition<R>) INSTANCE;
        }
    }
}
