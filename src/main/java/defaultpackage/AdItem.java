package defaultpackage;

import android.content.Context;

/**
 * The home page's ad item. The page that shows the home ad creates it; the main screen reaches
 * the same item to close that ad once its start-up dialogs are done.
 */
public class AdItem extends BaseItem<Object> {
    /**
     * The last AdItem constructed becomes the shared one, so a new AdItem replaces the one the
     * main screen reaches.
     */
    private static AdItem instance;

    public AdItem(Context context) {
        super(context);
        instance = this;
    }

    /**
     * The context of whoever creates it first is the one kept.
     */
    public static AdItem getInstance(Context context) {
        if (instance == null) {
            instance = new AdItem(context);
        }
        return instance;
    }

    /** Closes the home ad; the ad service gives none here, so none is ever showing. */
    public void dismiss(boolean animate) {
    }
}
