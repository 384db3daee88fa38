/*
 * ButterKnife binding for MainFragment: the constructor finds recycler_view in the source view and
 * stores it in mRecyclerView, and unbind clears that field again.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenroro.bigprint.R;

public class MainFragment_ViewBinding implements Unbinder {
  public MainFragment fragment;

  @UiThread
  public MainFragment_ViewBinding(MainFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes a second unbind call fail the check above.
    this.fragment = null;

    fragment.mRecyclerView = null;
  }
}
