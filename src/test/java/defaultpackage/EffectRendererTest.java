/*
 * Renders the animal effect for one face on a photo file under Robolectric, then checks the result
 * through the listener and the two image views. The renderer gets its views and reports progress
 * through the FaceScanListener given to attachView, and loadTemplates runs before render. The test
 * then reads the recorded callbacks, the animal drawable's resource id and pixels of the effect
 * bitmap.
 */
package defaultpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zenroro.bigprint.bean.face.CommonFaceBean;
import com.zenroro.bigprint.bean.face.FaceTemplateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectRendererTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImageView effectView = new ImageView(app);
    private final ImageView animalView = new ImageView(app);
    /**
     * Callback labels in the order the renderer fires them, compared as one string at the end.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void theAnimalOfTheFaceIsDrawnOverTheFaceOnly() throws Exception {
        // render takes a path, so the white 200 x 100 photo is first written to the cache as a
        // PNG.
        File file = new File(app.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EffectRenderer renderer = new EffectRenderer(app);
        renderer.attachView(new FaceScanListener() {
            @Override
            public void onTemplateLoaded(List<FaceTemplateBean> templates) {
                heard.add("templates " + templates.size());
            }

            @Override
            public ImageView onAdShowResult() {
                return effectView;
            }

            @Override
            public ImageView getAnimalView() {
                return animalView;
            }

            @Override
            public void startAnimation(boolean showAd) {
                heard.add("sweep");
            }

            @Override
            public void onAnimationEnd() {
                heard.add("done");
            }
        });
        renderer.loadTemplates();
        // A face as wide as high, at half scale: the second template, drawn on a 100 x 50 photo.
        renderer.render(file.getPath(), new CommonFaceBean(new RectF(40, 20, 80, 60), 0), 0.5f);

        // No looper is idled, so these callbacks have all run by the time render returns; the 4 is
        // the count of templates loaded.
        assertEquals("[templates 4, sweep, done]", heard.toString());
        assertEquals(R.drawable.animal_dog, shadowOf(animalView.getDrawable()).getCreatedFromResId());
        Bitmap effect = ((BitmapDrawable) effectView.getDrawable()).getBitmap();
        // The 200 px photo times the 0.5 scale gives 100.
        assertEquals(100, effect.getWidth());
        // Halving the face rectangle gives 20..40 across and 10..30 down, so (30, 20) lies on the
        // face and (10, 20) lies to its left.
        assertNotEquals(Color.WHITE, effect.getPixel(30, 20));
        assertEquals(Color.WHITE, effect.getPixel(10, 20));
    }
}
