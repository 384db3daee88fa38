/*
 * Builds a Dialog from a DialogInfo, or shows one by index with a listener, request text, drawable
 * and scene id.
 */
package defaultpackage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface DialogFactory {
    Dialog create(@NonNull DialogInfo dialogBean);
    void show(int index, @Nullable Context context, @Nullable DialogListener mListener, String requestInfo, Drawable drawable, int sceneId);
}
