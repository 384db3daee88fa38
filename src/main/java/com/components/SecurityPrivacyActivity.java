/*
 * Reuses the user-agreement screen's setup, then loads the privacy-policy page from the app's
 * assets into its web view.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * The privacy-policy page: the user-agreement screen showing the bundled privacy policy.
 */
public class SecurityPrivacyActivity extends UserPrivacyActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SecurityPrivacyActivity.class);
        // NEW_TASK lets a context that is not an activity start the page; SINGLE_TOP reuses the
        // page when it is already on top instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        // Passes the same URL to the GrowingIO tracker for its page tracking.
        VdsAgent.loadUrl(webView, "file:///android_asset/privacy_policy.html");
    }
}
