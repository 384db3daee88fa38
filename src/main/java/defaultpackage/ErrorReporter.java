package defaultpackage;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Reports errors that no observer can take any more, through RxJava's global error handler.
 */
public final class ErrorReporter {

    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
