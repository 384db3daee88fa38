package defaultpackage;

/** Told a file load's progress and its end. */
public interface LoadCallback<T> {
    void onLoaded(T result);

    void onProgress(long current, long total);
}
