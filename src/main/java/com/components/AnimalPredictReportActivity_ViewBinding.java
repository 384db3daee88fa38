/*
 * Butter Knife binding for AnimalPredictReportActivity, built on the base report binding. The
 * superclass binds its views first; this constructor then fills the activity's view fields,
 * checking each against its declared type. It wires the save and share buttons to onSaveClick and
 * onShareClick through debouncing listeners. unbind reverses this: it nulls the activity's fields
 * and detaches both listeners before handing off to the superclass, and it throws if called a
 * second time.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimalPredictReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
    public AnimalPredictReportActivity target;
    public View view2131297795;
    public View view2131297796;

    @UiThread
    public AnimalPredictReportActivity_ViewBinding(final AnimalPredictReportActivity target, View source) {
        // The base class fields are bound first. A missing id here or in the superclass throws
        // from findRequiredView.
        super(target, source);
        this.target = target;
        target.mRootView = Utils.findRequiredView(source, R.id.mRootView, "field \'mRootView\'");
        // findRequiredViewAsType also checks the view's class and throws if the layout element is
        // not a FontTextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tvTitle\'", FontTextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field \'container\'", ConstraintLayout.class);
        target.mIvEffect = Utils.findRequiredViewAsType(source, R.id.mIvEffect, "field \'mIvEffect\'", ImageView.class);
        target.animalImg = Utils.findRequiredViewAsType(source, R.id.animal_img, "field \'animalImg\'", ImageView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field \'seekBar\'", SeekBar.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.mLoadingView, "field \'mLoadingView\'");
        target.mReportMaskLayout = Utils.findRequiredViewAsType(source, R.id.mReportMaskLayout, "field \'mReportMaskLayout\'", ReportMaskLayout.class);
        // The save button is looked up once and serves as both the field and the click target. The
        // description names both uses, so a lookup failure reports each of them.
        View view = Utils.findRequiredView(source, R.id.tv_save, "field \'mSaveBtn\' and method \'onSaveClick\'");
        target.mSaveBtn = Utils.castView(view, R.id.tv_save, "field \'mSaveBtn\'", TextView.class);
        this.view2131297795 = view;
        // onSaveClick takes no view, so the clicked view is not passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSaveClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_share, "field \'mShareBtn\' and method \'onShareClick\'");
        target.mShareBtn = Utils.castView(view2, R.id.tv_share, "field \'mShareBtn\'", TextView.class);
        this.view2131297796 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onShareClick();
            }
        });
        target.ivHuman = Utils.findRequiredViewAsType(source, R.id.iv_human, "field \'ivHuman\'", ImageView.class);
        target.ivAnimal = Utils.findRequiredViewAsType(source, R.id.iv_animal, "field \'ivAnimal\'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first while the activity's fields are
        // still nulled through the local.
        AnimalPredictReportActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            this.target = null;
            target.mRootView = null;
            target.tvTitle = null;
            target.container = null;
            target.mIvEffect = null;
            target.animalImg = null;
            target.seekBar = null;
            target.mLoadingView = null;
            target.mReportMaskLayout = null;
            target.mSaveBtn = null;
            target.mShareBtn = null;
            target.ivHuman = null;
            target.ivAnimal = null;
            // Detaching the listeners stops the buttons from holding anonymous listeners that
            // reference the activity.
            this.view2131297795.setOnClickListener(null);
            this.view2131297795 = null;
            this.view2131297796.setOnClickListener(null);
            this.view2131297796 = null;
            // The base class bindings are cleared last, after this class's own.
            super.unbind();
        }
    }
}
