package defaultpackage;

import android.graphics.RectF;

import com.zenroro.bigprint.bean.face.CommonFaceBean;

/** Turns the face SDK's detection result into the app's face bean. */
public final class FaceBeanConverter {
    public static CommonFaceBean convert(DetectResult result) {
        // The rect is copied, so the bean does not share the detection result's rect.
        return new CommonFaceBean(new RectF(result.rect), result.rollAngle);
    }
}
