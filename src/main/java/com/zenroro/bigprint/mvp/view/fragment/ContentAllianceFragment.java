package com.zenroro.bigprint.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.bigprint.R;

/**
 * The video tab. Its content comes from an outside video SDK that cannot be had here: the page
 * is a plain stand-in that says which entrance opened the tab.
 */
public class ContentAllianceFragment extends Fragment {
    /**
     * Static, so it keeps the last entrance for the whole process and is shared by every instance.
     * It is null until onTabEnter runs.
     */
    public static String entrance;

    public static Fragment newInstance() {
        return new ContentAllianceFragment();
    }

    /** Records how the tab was entered ("tab" or "notification"). */
    public static void onTabEnter(String tabEntrance) {
        entrance = tabEntrance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A centred TextView showing the tab_video string fills the tab.
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.tab_video);
        return view;
    }
}
