package defaultpackage;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

import java.util.ArrayList;
import java.util.List;

/** A layer of a Lottie animation: its model, whose opacity it applies, and its animations. */
public abstract class BaseLayer implements KeyframeAnimation.AnimationListener {
    public final LottieDrawable drawable;
    /** The layer's transform: the model's opacity. */
    public final Layer transform;
    /**
     * The animations this layer owns, kept in the order they were added.
     */
    public final List<KeyframeAnimation<?, ?>> animations = new ArrayList<>();

    public BaseLayer(LottieDrawable drawable, Layer layerModel) {
        this.drawable = drawable;
        this.transform = layerModel;
    }

    public void addAnimation(KeyframeAnimation<?, ?> animation) {
        animations.add(animation);
    }

    /**
     * Subclasses draw the layer under the given parent matrix and alpha.
     */
    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    /** The base layer's own properties take no callbacks. */
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    }

    /**
     * The layer listens to its animations, but the base layer does nothing when a value changes.
     */
    @Override
    public void onValueChanged() {
    }
}
