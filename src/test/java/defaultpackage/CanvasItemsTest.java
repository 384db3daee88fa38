/*
 * Checks the geometry of canvas items: how a TextSticker wraps and scales its text, and how a
 * rotated CropLayer and a GIF-backed LabelMetrics resize when one edge is dragged. The text tests
 * compare the layout, the bounds, the paint size and the rendered bitmap, which must stay
 * consistent with one another after each change. The GIF is copied from assets to a temporary file
 * because LabelMetrics takes a file path.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class CanvasItemsTest {

    @Test
    public void textStickerWrapsLongTextAndScalesWithinItsLimits() {
        TextSticker text = new TextSticker("a long line of words that cannot fit on one line of the screen",
                100, 100, Color.WHITE);
        assertTrue(text.layout.getLineCount() > 1);
        // The bounds may be at most the widest text line plus padding on both sides; the extra
        // pixel allows for rounding.
        assertTrue(text.getBounds().width() <= text.maxTextWidth + 2 * text.scaledPadding + 1);

        float width = text.getBounds().width();
        float textSize = text.paint.getTextSize();
        text.scaleBy(0.8f);
        assertEquals(width * 0.8f, text.getBounds().width(), 1);
        assertEquals(textSize * 0.8f, text.paint.getTextSize(), 0.01);
        // The bitmap is redrawn at the new size, its width being the bounds width truncated to an
        // int.
        assertEquals((int) text.getBounds().width(), text.getBitmap().getWidth());

        // past 1.5 screen widths the scale is refused
        text.scaleBy(100f);
        assertEquals(width * 0.8f, text.getBounds().width(), 1);
    }

    @Test
    public void textStickerKeepsShortTextOfAFractionalWidthOnOneLine() {
        // "Hi there" measures 111.7 px, so a layout 111 px wide would wrap it
        TextSticker text = new TextSticker("Hi there", 100, 100, Color.WHITE);
        assertEquals(1, text.layout.getLineCount());
        // text with an emoji is drawn by a layout of its own, whose bitmap fills the bounds
        text.applyStyle(Color.RED, TextSticker.TYPE_PAINT, "ok \uD83D\uDE00");
        assertEquals(1, text.layout.getLineCount());
        assertEquals(text.getBounds().height(), text.getBitmap().getHeight(), 1);
    }

    @Test
    public void cropLayerAndGifItemResizeByTheEdgeDragged() throws Exception {
        CropConfig config = new CropConfig();
        config.rotation = 30;
        CropLayer layer = new CropLayer(new RectF(0, 0, 400, 400), 1f,
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), config);
        // The item is placed at 200 by 100, so edge drags are measured from those sizes.
        layer.placeAt(new RectF(100, 100, 300, 200), 0, 0);
        // the left edge, turned 30 degrees, moves 20 along the item's own x axis
        layer.dragLeftEdge(20);
        // Width drops by 20 to 180 while height stays 100; only the size is checked, since the
        // rotation shifts the position.
        assertEquals(180, layer.getBounds().width(), 0.01);
        assertEquals(100, layer.getBounds().height(), 0.01);
        layer.dragBottomEdge(30);
        // A bottom drag of 30 adds 30 to the height and leaves the width at 180.
        assertEquals(130, layer.getBounds().height(), 0.01);
        assertEquals(180, layer.getBounds().width(), 0.01);

        File gif = File.createTempFile("content", ".gif");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("emotion/content_2.gif")) {
            Files.copy(in, gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LabelMetrics label = new LabelMetrics(gif.getPath(), new RectF(100, 100, 300, 200), 0);
        // The duration is read from the GIF itself and is expected to be 600.
        assertEquals(600, label.getDuration());
        label.dragLeftEdge(20);
        // With rotation 0 the drag moves the left edge in screen coordinates, from 100 to 120.
        assertEquals(new RectF(120, 100, 300, 200), label.getBounds());
        label.dragBottomEdge(30);
        assertEquals(new RectF(120, 100, 300, 230), label.getBounds());
    }
}
