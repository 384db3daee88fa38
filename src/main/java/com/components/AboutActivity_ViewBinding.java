/*
 * Butter Knife binding for AboutActivity. The constructor looks up the back button and both
 * privacy rows in the source view and keeps each one in a field. Each view gets a debouncing
 * listener that passes the tapped view to the activity's onClick. unbind undoes this exactly once:
 * it clears the target and detaches every listener, and a second call throws
 * IllegalStateException.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenroro.base.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;
    public View view2131427453;
    public View view2131427519;
    public View view2131427454;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is not in the inflated layout, and the description
        // string names onClick in that error.
        View view = Utils.findRequiredView(source, R.id.img_back, "method \'onClick\'");
        this.view2131427453 = view;
        // The debouncing listener ignores repeat clicks until it is re-enabled on the next
        // main-loop pass, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view16 = Utils.findRequiredView(source, R.id.container_security_privacy, "method \'onClick\'");
        this.view2131427519 = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.container_user_privacy, "method \'onClick\'");
        this.view2131427454 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            // Clearing target first makes any repeated unbind hit the exception above. Removing
            // the listeners means the views no longer reference the activity.
            this.target = null;
            this.view2131427453.setOnClickListener(null);
            this.view2131427453 = null;
            this.view2131427519.setOnClickListener(null);
            this.view2131427519 = null;
            this.view2131427454.setOnClickListener(null);
            this.view2131427454 = null;
        }
    }
}
