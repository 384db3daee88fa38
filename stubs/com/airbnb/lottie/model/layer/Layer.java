package com.airbnb.lottie.model.layer;

import defaultpackage.AnimatableTextProperties;
import defaultpackage.LottieComposition;
import defaultpackage.KeyframeAnimation;
import defaultpackage.TextKeyframeAnimation;

/**
 * Stand-in for Lottie's layer model (com.airbnb.android:lottie), with the members that the copied
 * TextLayer calls: a text layer's composition, document and text properties, and its opacity
 * (0..100).
 */
public class Layer {
    public LottieComposition composition;
    public TextKeyframeAnimation text;
    public AnimatableTextProperties textProperties;
    public KeyframeAnimation<Integer, Integer> opacity = new KeyframeAnimation<>(100);

    /** The composition. */
    public LottieComposition getComposition() {
        return composition;
    }

    /** The text document. */
    public TextKeyframeAnimation getText() {
        return text;
    }

    /** The text properties, or null. */
    public AnimatableTextProperties getTextProperties() {
        return textProperties;
    }

    public KeyframeAnimation<Integer, Integer> getOpacity() {
        return opacity;
    }
}
