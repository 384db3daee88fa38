package defaultpackage;

/** A value that replaces an animated property of a Lottie layer. */
public class LottieValueCallback<T> {
    /**
     * Fixed at construction; a new value needs a new callback through setValueCallback.
     */
    public final T value;

    public LottieValueCallback(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
