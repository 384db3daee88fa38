/*
 * Full-screen page that shows the user agreement HTML bundled in the app assets in a WebView, with
 * a back button that closes it. start opens it from any Context: FLAG_ACTIVITY_NEW_TASK allows a
 * non-activity context, and SINGLE_TOP reuses an instance already on top. The VdsAgent calls
 * report the click and the page load beside the real calls.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zenroro.base.R;

import defaultpackage.BaseItem;

import java.util.List;

public class UserPrivacyActivity extends BaseMvpActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UserPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    public void initViews() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/user_agreement.html");
        VdsAgent.loadUrl(webView, "file:///android_asset/user_agreement.html");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void addItems(List<BaseItem> items) {

    }

    @Override
    public void setupStatusBar() {
        // The status bar uses dark icons over the placeholder view status_bar_view.
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true)
                .init();
    }
}
