package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransformableImageViewTest {

    @Test
    public void layoutAttributesReachTheirSettings() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxScale, "3.5")
                .addAttribute(R.attr.animDuration, "500")
                .addAttribute(R.attr.limitBounds, "true")
                .addAttribute(R.attr.useAnimation, "false")
                .addAttribute(R.attr.scaleCenterMode, "touch")
                .build();
        TransformableImageView view = new TransformableImageView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(3.5f, view.maxScale, 0f);
        assertEquals(-1f, view.initialScale, 0f);
        assertEquals(500, view.animDuration);
        assertTrue(view.limitBounds);
        assertFalse(view.limitScale);
        assertFalse(view.useAnimation);
        assertEquals(1, view.scaleCenterMode);
    }
}
