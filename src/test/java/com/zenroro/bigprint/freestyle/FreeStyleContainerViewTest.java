/*
 * Checks how FreeStyleContainerView layers a photo under a GIF content layer, and how it times the
 * GIF. A 100 by 100 blue photo is added before layout, then the view is laid out at 200 by 100 and
 * its composed bitmap is sampled. A GIF asset is then added above the photo, sampled at two times
 * while paused, and cleared again.
 */
package com.zenroro.bigprint.freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class FreeStyleContainerViewTest {

    @Test
    public void photoStaysTheBottomLayerUnderTemplateContentAndGifFramesFollowTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FreeStyleContainerView canvas = new FreeStyleContainerView(activity, null);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // added before the first layout: placed once the view is laid out
        canvas.addBitmapLayer(photo, 0, true, null);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 200, 100);
        assertSame(photo, canvas.getBeans().getFirst().getBitmap());
        // The photo is placed centred at full height, covering x 50 to 150 of the 200 px width. So
        // x 100 is blue and x 10 is still transparent 0.
        assertEquals(Color.BLUE, canvas.getCurrentBitmap().getPixel(100, 50));
        assertEquals(0, canvas.getCurrentBitmap().getPixel(10, 50));

        // addGifLayer takes a file path, so the asset is first copied out to a temporary file.
        File gif = File.createTempFile("content", ".gif");
        try (InputStream in = activity.getAssets().open("emotion/content_2.gif")) {
            Files.copy(in, gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        canvas.addGifLayer(gif.getPath(), 0, null);
        assertTrue(canvas.hasGifEmotion());
        assertFalse(canvas.isGifBackground());
        // The total is 1200 ms here. Pausing keeps playback from moving while frames are fetched
        // by time.
        assertEquals(1200, canvas.getGifDurationTotal());
        canvas.pauseAnimation();
        // frames of 200 ms: E91E63, then 3F51B5, then 009688
        assertEquals(0xFFE91E63, canvas.getFrameAt(0).getPixel(100, 50));
        // 250 ms falls in the second 200 ms frame, the one running from 200 to 400.
        assertEquals(0xFF3F51B5, canvas.getFrameAt(250).getPixel(100, 50));

        canvas.clearLayers();
        // Clearing the layers drops the GIF but keeps the photo, which stays the only bean and
        // still paints the centre.
        assertEquals(1, canvas.getBeans().size());
        assertEquals(Color.BLUE, canvas.getCurrentBitmap().getPixel(100, 50));
    }
}
