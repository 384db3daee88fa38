/*
 * Reads the templates from a JSON asset on the first getEmotionList, then returns new filtered
 * lists ordered by tab. Lock state is kept in a SharedPreferences file keyed by template id;
 * unlock writes it and isLocked reads it. getInstance's lazy singleton shares both across the app.
 */
package defaultpackage;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenroro.bigprint.bean.EmotionBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The meme templates shipped with the app (assets/emotion/emotions.json) and their locks: a locked
 * template opens once it is unlocked, and stays unlocked.
 */
public class EmotionRepository {
    private static EmotionRepository instance;
    public List<EmotionBean> emotions;
    /**
     * Holds true for each unlocked id; when an id is absent, the template's own locked flag
     * decides.
     */
    public final SharedPreferences unlocked = AppContextHolder.getContext().getSharedPreferences("emotion_unlock", 0);

    public static synchronized EmotionRepository getInstance() {
        if (instance == null) {
            instance = new EmotionRepository();
        }
        return instance;
    }

    /** The templates of a tab (category 1 the first tab, 2 the second), or all of them for 0, first tab first. */
    public synchronized List<EmotionBean> getEmotionList(int category) {
        // A failed read leaves emotions null, so the next call tries the asset again.
        if (emotions == null) {
            try (Reader reader = new InputStreamReader(AppContextHolder.getContext().getAssets().open("emotion/emotions.json"), "UTF-8")) {
                emotions = new Gson().fromJson(reader, new TypeToken<List<EmotionBean>>() { }.getType());
            } catch (IOException e) {
                AppLogger.d("EmotionRepository", "no templates: " + e);
                return Collections.emptyList();
            }
        }
        List<EmotionBean> list = new ArrayList<>();
        // Two passes put tab 0 before tab 1. Category 0 keeps both tabs, category 1 keeps tab 0
        // and category 2 keeps tab 1. Templates with any other tab value never appear.
        for (int tab = 0; tab < 2; tab++) {
            for (EmotionBean emotion : emotions) {
                if (emotion.tab == tab && (category == 0 || category == tab + 1)) {
                    list.add(emotion);
                }
            }
        }
        return list;
    }

    public boolean isLocked(EmotionBean emotion) {
        return emotion != null && emotion.locked && !unlocked.getBoolean(String.valueOf(emotion.getId()), false);
    }

    public void unlock(EmotionBean emotion) {
        if (emotion != null) {
            unlocked.edit().putBoolean(String.valueOf(emotion.getId()), true).apply();
        }
    }
}
