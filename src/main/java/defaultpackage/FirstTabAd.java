package defaultpackage;

import android.content.Context;

import com.zenroro.bigprint.bean.EmotionBean;

import java.util.List;

/** Loads the meme templates for the editor's list and knows where its second tab begins. */
public class FirstTabAd extends BaseItem<ContentCallback> {
    public int position;

    public FirstTabAd(Context context) {
        super(context);
    }

    public void loadData(int category) {
        List<EmotionBean> emotions = EmotionRepository.getInstance().getEmotionList(category);
        position = emotions.size();
        for (int i = 0; i < emotions.size(); i++) {
            if (emotions.get(i).tab == 1) {
                position = i;
                break;
            }
        }
        getListener().onEmotionsLoaded(emotions);
    }

    /** The index of the second tab's first template. */
    public int getPosition() {
        return position;
    }
}
