/*
 * Keeps a list of items that a subclass fills by overriding setData. onCreate attaches each item
 * to this dialog after the superclass call, and onDestroy releases each one before the superclass
 * call.
 */
package com.zenroro.base.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import defaultpackage.BaseItem;

/** A dialog with presenters: they are collected (setData) on create and released on destroy. */
public abstract class BaseMvpDialogFragment extends BaseDialogFragment {
    public final List<BaseItem> items = new ArrayList<>();

    public void setData(List<BaseItem> items) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData(items);
        for (BaseItem item : items) {
            item.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        for (BaseItem item : items) {
            item.release();
        }
        // Emptied after release so this instance cannot attach or release the same items again.
        items.clear();
        super.onDestroy();
    }
}
