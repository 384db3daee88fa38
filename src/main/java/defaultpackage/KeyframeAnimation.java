/*
 * A property holder whose getValue prefers a set callback over the stored value. setValueCallback
 * stores the callback and then notifies every registered listener.
 */
package defaultpackage;

import java.util.ArrayList;
import java.util.List;

/** An animated property of a Lottie layer, held at one value; a value callback overrides it. */
public class KeyframeAnimation<K, A> {

    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<AnimationListener> listeners = new ArrayList<>();
    public A value;
    public LottieValueCallback<A> valueCallback;

    public KeyframeAnimation(A value) {
        this.value = value;
    }

    /**
     * The copy starts with the current value but has no listeners and no callback.
     */
    public KeyframeAnimation<K, A> createAnimation() {
        return new KeyframeAnimation<>(value);
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue() : value;
    }

    public void setValueCallback(LottieValueCallback<A> valueCallback) {
        // Assigned before the loop so that listeners calling getValue see the new callback; null
        // restores the stored value.
        this.valueCallback = valueCallback;
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }
}
