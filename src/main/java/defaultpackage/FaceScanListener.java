package defaultpackage;

import android.widget.ImageView;

import com.zenroro.bigprint.bean.face.FaceTemplateBean;

import java.util.List;

/** The animal report as EffectRenderer sees it. */
public interface FaceScanListener {
    /**
     * Gets the templates once they are loaded.
     */
    void onTemplateLoaded(List<FaceTemplateBean> templates);

    /** The view that shows the rendered effect. */
    ImageView onAdShowResult();

    ImageView getAnimalView();

    void startAnimation(boolean showAd);

    /**
     * Called when the animation begun by startAnimation ends.
     */
    void onAnimationEnd();
}
