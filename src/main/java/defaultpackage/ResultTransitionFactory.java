package defaultpackage;

import com.bumptech.glide.load.DataSource;

/**
 * Chooses the transition for a resource by where it was loaded from.
 */
public interface ResultTransitionFactory<R> {

    ResultTransition<R> build(DataSource dataSource, boolean isFirstResource);
}
