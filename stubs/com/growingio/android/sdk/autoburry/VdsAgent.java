package com.growingio.android.sdk.autoburry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Toast;

/**
 * Stand-in for the GrowingIO auto-tracking agent. The app's code calls these hooks after it has
 * done the real work itself (shown the toast, set the visibility, loaded the url ...); the agent
 * only records them for its analytics service, which is not rebuilt here, so each hook does nothing.
 */
public class VdsAgent {
    public static void onClick(Object listener, View view) {
    }

    public static void lambdaOnClick(View view) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showDialogFragment(Object dialog, Object fragmentManager, String tag) {
    }

    public static void loadUrl(WebView webView, String url) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
    }
}
