/*
 * Shows a guide on the shared layout that cannot be cancelled, with a fixed title and only its
 * close button. Closing dismisses it and posts GuideCloseEvent with type 0 and true, so the
 * subscribers that handle the recommending guides hear this one close too. It keeps no arguments
 * and reads no repository.
 */
package com.zenroro.bigprint.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.bigprint.R;

import defaultpackage.GuideCloseEvent;

import org.greenrobot.eventbus.EventBus;

/** The home guide when no function is recommended: it points to the grid and posts GuideCloseEvent(0) on close. */
public class MainPageUnknownGuideFragment extends DialogFragment {

    public static void show(FragmentManager fm) {
        MainPageUnknownGuideFragment fragment = new MainPageUnknownGuideFragment();
        fragment.setCancelable(false);
        fragment.show(fm, "MainPageUnknownGuideFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_guide, container, false);
        ((TextView) view.findViewById(R.id.tv_guide_title)).setText(R.string.guide_unknown_title);
        // GONE rather than INVISIBLE frees the button's space. Since the dialog cannot be
        // cancelled, close is the only way out.
        view.findViewById(R.id.tv_guide_try).setVisibility(View.GONE);
        view.findViewById(R.id.tv_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Type 0 marks that no function was offered. The flag is true, unlike the false
                // that the other guide's close button posts, and no cancel flag is stored.
                EventBus.getDefault().post(new GuideCloseEvent(0, true));
            }
        });
        return view;
    }
}
