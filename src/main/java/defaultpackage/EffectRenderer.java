package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zenroro.bigprint.bean.face.CommonFaceBean;
import com.zenroro.bigprint.bean.face.FaceTemplateBean;

import java.util.Arrays;
import java.util.List;

/**
 * The animal prediction's effect: loads the animal templates, picks the animal a face is most like
 * by its shape (a wider face, an earlier template) and draws it over the face in the photo. The
 * report shows the effect and the animal, and sweeps from one to the other.
 */
public class EffectRenderer extends BaseItem<FaceScanListener> {
    public List<FaceTemplateBean> templates;

    public EffectRenderer(Context context) {
        super(context);
    }

    public void loadTemplates() {
        // The order matters: a wider face picks an earlier template.
        templates = Arrays.asList(new FaceTemplateBean(R.drawable.animal_cat), new FaceTemplateBean(R.drawable.animal_dog),
                new FaceTemplateBean(R.drawable.animal_fox), new FaceTemplateBean(R.drawable.animal_rabbit));
        // The listener is told at once. Arrays.asList gives a fixed-size list.
        getListener().onTemplateLoaded(templates);
    }

    /** The face is in photo coordinates; the effect is drawn on the photo scaled by scale. */
    public void render(String imagePath, CommonFaceBean face, float scale) {
        FaceScanListener listener = getListener();
        Bitmap photo = BitmapFactory.decodeFile(imagePath);
        if (photo == null) {
            // A photo that cannot be read still ends the animation, so the page moves on.
            listener.onAnimationEnd();
            return;
        }
        Bitmap effect = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale),
                Math.round(photo.getHeight() * scale), true).copy(Bitmap.Config.ARGB_8888, true);
        RectF rect = new RectF(face.faceRect.left * scale, face.faceRect.top * scale,
                face.faceRect.right * scale, face.faceRect.bottom * scale);
        // Width / height 0.6 (long face) .. 1.2 (round face) spreads over the templates.
        float ratio = rect.width() / rect.height();
        // With 4 templates: a ratio of 1.2 gives 0, 0.9 gives (0.3 / 0.6 × 4) = 2, and 0.6 gives
        // 4, clamped to 3. Ratios above 1.2 clamp to 0. The templates must be loaded before this
        // runs.
        int index = Math.max(0, Math.min(templates.size() - 1, (int) ((1.2f - ratio) / 0.6f * templates.size())));
        FaceTemplateBean animal = templates.get(index);
        // mutate keeps the alpha change from affecting other users of the same drawable.
        Drawable drawable = ContextCompat.getDrawable(getContext(), animal.imageRes).mutate();
        Rect bounds = new Rect();
        rect.round(bounds);
        drawable.setBounds(bounds);
        // Half opacity (128 of 255) lets the face show through.
        drawable.setAlpha(128);
        Canvas canvas = new Canvas(effect);
        // Turned by the face's roll about the face centre, so the animal follows a tilted head.
        canvas.rotate(face.rollAngle, rect.centerX(), rect.centerY());
        drawable.draw(canvas);
        listener.onAdShowResult().setImageBitmap(effect);
        listener.getAnimalView().setImageResource(animal.imageRes);
        listener.startAnimation(true);
        listener.onAnimationEnd();
    }
}
