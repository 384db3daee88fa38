/*
 * Shows a dialog on the shared guide layout, using the retain title. From the bean handed to show
 * it keeps only the item id in the arguments, and it looks the function up again in ItemRepository
 * when the view is made. Try dismisses the dialog and posts the result of the bean's recommended()
 * to EventBus. The second button is relabelled as exit; it dismisses the dialog and finishes the
 * hosting activity. Unlike the guides, this dialog stays cancelable, so back or an outside tap
 * closes it and nothing is posted.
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

import defaultpackage.ItemRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown by back on the home page: recommends a function not tried yet. "Try" posts it (marked as
 * from the recommendation), "exit" leaves the app.
 */
public class MainPageRetainFragment extends DialogFragment {

    public static void show(FragmentManager fm, FaceScanBean bean) {
        MainPageRetainFragment fragment = new MainPageRetainFragment();
        Bundle args = new Bundle();
        // Only the id goes in the bundle, and the bean is fetched again in onCreateView, so a
        // recreated dialog still finds it.
        args.putInt("item_id", bean.getItemId());
        fragment.setArguments(args);
        fragment.show(fm, "MainPageRetainFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_guide, container, false);
        final FaceScanBean bean = ItemRepository.getInstance().getItem(getArguments().getInt("item_id"));
        ((TextView) view.findViewById(R.id.tv_guide_title)).setText(getString(R.string.guide_retain_title, getString(bean.getTitle())));
        view.findViewById(R.id.tv_guide_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Posts what recommended() returns rather than the plain bean that the other guide
                // posts.
                EventBus.getDefault().post(bean.recommended());
            }
        });
        TextView exit = view.findViewById(R.id.tv_guide_close);
        exit.setText(R.string.guide_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // Finishes the whole host activity, not just the dialog.
                getActivity().finish();
            }
        });
        return view;
    }
}
