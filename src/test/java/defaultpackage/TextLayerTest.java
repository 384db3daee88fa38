/*
 * Draws one TextLayer into bitmaps and checks the result by counting red pixels. The first draw
 * uses glyph outlines held in the composition; the later draws use a system typeface, with and
 * without the drawable's TextDelegate. The model, composition and drawable are wired by hand. The
 * document and drawable are shared, so the test changes them between draws.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TextLayerTest {

    /**
     * Counts only exact colour matches, so blended edge pixels drawn in a mix of colours are not
     * counted.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void drawsItsTextFromGlyphOutlinesOrATypefaceThroughTheTextDelegate() {
        DocumentData document = new DocumentData();
        document.text = "II";
        document.fontName = "Sans";
        document.size = 100;
        document.fillColor = Color.RED;
        Layer model = new Layer();
        model.composition = new LottieComposition();
        model.composition.getFonts().put("Sans", new Font("sans-serif", "Regular"));
        model.text = new TextKeyframeAnimation(document);
        Path square = new Path();
        // The outline sits above the baseline, from y -10 to 0; the translate of 15 later puts it
        // in rows 5 to 15 of the 20-pixel-high bitmap.
        square.addRect(0, -10, 10, 0, Path.Direction.CW);
        // The key pairs 'I' with the family and style of the Font that "Sans" maps to, so the
        // layer can find this glyph for the document's font.
        model.composition.getCharacters().put(FontCharacter.generateHash('I', "sans-serif", "Regular"),
                new FontCharacter(Collections.singletonList(new ShapeGroup(square)), 20));
        LottieDrawable drawable = new LottieDrawable();
        drawable.useTextGlyphs = true;
        TextLayer layer = new TextLayer(drawable, model);

        // two glyphs of 10x10, 20 apart
        Bitmap glyphs = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 15);
        layer.drawLayer(new Canvas(glyphs), matrix, 255);
        // 200 is two 10x10 squares; the delta of 20 allows for edge pixels.
        assertEquals(200, count(glyphs, Color.RED), 20);
        // The second glyph starts 20 along, covering x 20 to 30 and rows 5 to 15, so (25, 10) is
        // inside it.
        assertEquals(Color.RED, glyphs.getPixel(25, 10));

        // a typeface, with the text replaced by the delegate: an empty replacement draws nothing
        drawable.useTextGlyphs = false;
        drawable.textDelegate = new TextDelegate();
        // A smaller size keeps the typeface text inside the 100x40 bitmap.
        document.size = 20;
        Bitmap text = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        layer.drawLayer(new Canvas(text), matrix, 255);
        assertTrue(count(text, Color.RED) > 0);
        // Mapping the whole text "II" to an empty string leaves nothing to draw, hence zero red
        // pixels.
        drawable.textDelegate.replacements.put("II", "");
        Bitmap replaced = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        layer.drawLayer(new Canvas(replaced), matrix, 255);
        assertEquals(0, count(replaced, Color.RED));
    }
}
