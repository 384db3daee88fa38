package defaultpackage;

import android.content.Context;

/** A report page's plug-in for the app state; it holds the app context while the page lives. */
public class AppStatePlugin extends BaseItem<Object> {
    /**
     * Adds nothing to BaseItem beyond holding the context and the view.
     */
    public AppStatePlugin(Context context) {
        super(context);
    }
}
