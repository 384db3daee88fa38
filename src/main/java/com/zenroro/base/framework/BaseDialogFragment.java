/*
 * onCreateView inflates the subclass's layout and binds it with ButterKnife; onViewCreated then
 * calls the three init hooks in order, so initView and initListener can use what initData set.
 * onDestroyView unbinds before the view is released.
 */
package com.zenroro.base.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs: shows getLayoutId(), binds its views, then runs initData, initView
 * and initListener.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public void initData() {
    }

    public void initView(View contentView) {
    }

    public void initListener(View contentView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields and listeners.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run on each view creation, so a recreated view gets its data and listeners
        // again.
        initData();
        initView(view);
        initListener(view);
    }

    @Override
    public void onDestroyView() {
        // Null only when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
