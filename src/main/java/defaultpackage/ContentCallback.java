package defaultpackage;

import com.zenroro.bigprint.bean.EmotionBean;

import java.util.List;

/** Told the meme templates (FirstTabAd). */
public interface ContentCallback {
    void onEmotionsLoaded(List<EmotionBean> emotions);
}
