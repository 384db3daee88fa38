/*
 * About screen: it shows the app version, sets up the status bar for dark icons, and sends taps on
 * the back button and the two privacy rows to the right screens. AboutActivity_ViewBinding
 * attaches the click listeners and calls onClick with the tapped view.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.base.R;

import defaultpackage.AppUtils;
import defaultpackage.BaseItem;

import java.util.List;

public class AboutActivity extends BaseMvpActivity {
    public AboutActivity() {
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * The version name from AppUtils is the only format argument given to the current_version
     * string resource.
     */
    @Override
    public void initViews() {
        ((TextView)this.findViewById(R.id.tv_version)).setText(this.getString(R.string.current_version, new Object[]{AppUtils.getVersionName(this)}));
    }

    @Override
    public void addItems(List<BaseItem> items) {
    }

    @Override
    public void setupStatusBar() {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).statusBarDarkFont(true).init();
    }

    @Instrumented
    @OnClick({2131427519, 2131427453, 2131427454})
    public void onClick(View view) {
        // VdsAgent gets the click first. The id is then matched against the three bound views, and
        // an id that matches none of them does nothing.
        VdsAgent.onClick(this, view);
        if(view.getId() == R.id.img_back) {
            this.finish();
        }
        else if(view.getId() == R.id.container_security_privacy) {
            SecurityPrivacyActivity.start(this);
        }
        else if(view.getId() == R.id.container_user_privacy) {
            UserPrivacyActivity.start(this);
        }
    }
}
