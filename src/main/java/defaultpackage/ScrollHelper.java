/*
 * show and hide animate the alpha of every sibling of the list in its parent over 200 ms; the list
 * itself is left untouched.
 */
package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Fades out the views laid over a list (its siblings, such as the settings button) while it scrolls. */
public class ScrollHelper {
    private final RecyclerView list;

    private ScrollHelper(RecyclerView list) {
        this.list = list;
    }

    public static ScrollHelper from(RecyclerView list) {
        return new ScrollHelper(list);
    }

    public void show() {
        fadeTo(1f);
    }

    public void hide() {
        fadeTo(0f);
    }

    private void fadeTo(float alpha) {
        // A detached list, or one whose parent is not a ViewGroup, has no siblings to fade, so
        // nothing happens.
        if (!(list.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) list.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != list) {
                // A new alpha animation replaces a running one, so quick show and hide calls end
                // at the last target.
                child.animate().alpha(alpha).setDuration(200).start();
            }
        }
    }
}
