package defaultpackage;

import android.content.Context;




import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads the meme templates for the editor's list, off the main thread, and knows where its second tab begins. */
public class FirstTabAd extends BaseItem<ContentCallback> {
    public int position;

    public FirstTabAd(Context context) {
        super(context);
    }

    public void loadData(final int category) {
        Observable.fromCallable(() -> EmotionRepository.getInstance().getEmotionList(category))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emotions -> {
                    // With no second-tab template, position is the list size, just past the end.
                    position = emotions.size();
                    // Relies on getEmotionList putting the first tab's templates first, so the
                    // first tab 1 entry marks the boundary.
                    for (int i = 0; i < emotions.size(); i++) {
                        if (emotions.get(i).tab == 1) {
                            position = i;
                            break;
                        }
                    }
                    // The page may be gone when loading ends; then nothing is told.
                    if (getListener() != null) {
                        getListener().onEmotionsLoaded(emotions);
                    }
                });
    }

    /** The index of the second tab's first template. */
    public int getPosition() {
        return position;
    }
}
