package com.airbnb.lottie;

import android.graphics.Typeface;

import defaultpackage.TextDelegate;

/**
 * Stand-in for Lottie's drawable (com.airbnb.android:lottie), with the members that the copied
 * TextLayer calls; the animation engine itself is not rebuilt.
 */
public class LottieDrawable {
    public boolean useTextGlyphs;
    public TextDelegate textDelegate;

    /** Whether text is drawn from the composition's glyph outlines rather than a typeface. */
    public boolean useTextGlyphs() {
        return useTextGlyphs;
    }

    /** The system typeface of a font family and style. */
    public Typeface getTypeface(String family, String style) {
        int typefaceStyle = Typeface.NORMAL;
        if (style.contains("Bold")) {
            typefaceStyle |= Typeface.BOLD;
        }
        if (style.contains("Italic")) {
            typefaceStyle |= Typeface.ITALIC;
        }
        return Typeface.create(family, typefaceStyle);
    }

    /** The text delegate, or null. */
    public TextDelegate getTextDelegate() {
        return textDelegate;
    }
}
