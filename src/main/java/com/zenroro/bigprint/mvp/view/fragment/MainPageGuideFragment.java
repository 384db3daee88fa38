/*
 * Shows a home-page dialog that cannot be cancelled and that names one function, looked up by id
 * in ItemRepository. The static show packs the type and id into the arguments. Tapping try
 * dismisses the dialog and posts a GuideCloseEvent with the type and true, then the function's
 * bean itself. Tapping close stores a cancel flag in PrefsStore and posts GuideCloseEvent with
 * false. EventBus subscribers thus learn that the guide closed and, on try, which function to
 * open.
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
import com.zenroro.bigprint.bean.FaceScanBean;

import defaultpackage.GuideCloseEvent;
import defaultpackage.ItemRepository;
import defaultpackage.PrefsStore;

import org.greenrobot.eventbus.EventBus;

/**
 * The home guide that recommends one function (type 1 for the user, type 2 at random). "Try"
 * posts the function's FaceScanBean; either button posts the GuideCloseEvent.
 */
public class MainPageGuideFragment extends DialogFragment {

    public static void show(FragmentManager fm, int type, int itemId) {
        MainPageGuideFragment fragment = new MainPageGuideFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("item_id", itemId);
        fragment.setArguments(args);
        // Because it cannot be cancelled, back or an outside tap does not close it, so one of the
        // two buttons always posts its event.
        fragment.setCancelable(false);
        fragment.show(fm, "MainPageGuideFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_guide, container, false);
        final int type = getArguments().getInt("type");
        // The id comes from the arguments, so the item is found again if the fragment is
        // recreated; the title line below calls bean.getTitle, so the id has to name an item the
        // repository holds.
        final FaceScanBean bean = ItemRepository.getInstance().getItem(getArguments().getInt("item_id"));
        ((TextView) view.findViewById(R.id.tv_guide_title)).setText(getString(R.string.guide_try_title, getString(bean.getTitle())));
        view.findViewById(R.id.tv_guide_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // The close event is posted first, so subscribers hear that the guide closed
                // before they receive the function to open.
                EventBus.getDefault().post(new GuideCloseEvent(type, true));
                EventBus.getDefault().post(bean);
            }
        });
        view.findViewById(R.id.tv_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // The stored value carries the type, e.g. type 2 stores "RecPopup2"; each close
                // overwrites the same key.
                PrefsStore.getInstance().putString("recommend_cancel_flag", "RecPopup" + type);
                EventBus.getDefault().post(new GuideCloseEvent(type, false));
            }
        });
        return view;
    }
}
