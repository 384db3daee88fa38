package com.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The home screen's bottom tab bar: each child TextView is the tab of the page at its position
 * (home, tab_news, tab_rank, settings). A tab shows a badge count until it is selected.
 */
public class MainTabLayout extends LinearLayout {

    public interface Listener {
        /** Returns false when the page of the tab does not exist yet. */
        boolean onTabClick(int position);
    }

    private Listener listener;
    private CharSequence[] labels;

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The plain labels are kept so a badge can be added and later removed. Every child must be
        // a TextView or the cast throws.
        labels = new CharSequence[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            labels[i] = ((TextView) getChildAt(i)).getText();
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener's return value is not used here.
                        listener.onTabClick(position);
                    }
                }
            });
        }
    }

    public void setMainTabLayoutListener(Listener listener) {
        this.listener = listener;
    }

    /** Marks the tab as selected and clears its badge. */
    public void onTabSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // A position out of range deselects every tab and changes no text.
        if (position >= 0 && position < getChildCount()) {
            ((TextView) getChildAt(position)).setText(labels[position]);
        }
    }

    public void onBadgeUpdate(int tab, int count) {
        if (tab >= 0 && tab < getChildCount()) {
            ((TextView) getChildAt(tab)).setText(labels[tab] + " " + count);
        }
    }
}
