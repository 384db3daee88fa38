/*
 * Stores the fragment's model RecyclerView from the inflated layout in the fragment's field, and
 * unbind clears that field again. The lookup throws if the layout has no view with that id.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModelSelectFragment_ViewBinding implements Unbinder {
  public ModelSelectFragment target;

  @UiThread
  public ModelSelectFragment_ViewBinding(ModelSelectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_model, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModelSelectFragment target = this.target;
    // Setting the target to null first makes a repeated unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
