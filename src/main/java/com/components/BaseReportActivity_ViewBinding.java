/*
 * Looks up the left_img view in the source, keeps it in view2131296358 and sends its clicks to the
 * target's onBackClick through a debouncing listener that drops rapid repeat taps. Unbind clears
 * the listener and both references, and may run only once.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** Wires the report pages' back button to onBackClick; the subclass bindings build on it. */
public class BaseReportActivity_ViewBinding implements Unbinder {
    public BaseReportActivity target;
    public View view2131296358;

    @UiThread
    public BaseReportActivity_ViewBinding(final BaseReportActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.left_img, "method 'onBackClick'");
        this.view2131296358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled on the first unbind, so this check makes a repeated unbind fail with an
        // exception.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.view2131296358.setOnClickListener(null);
        this.view2131296358 = null;
    }
}
