/*
 * On each connectivity broadcast, shows a toast when there is no active network or the active one
 * is unavailable. Nothing happens while a network is available.
 */
package com.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

import defaultpackage.ToastHelper;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is first passed to the GrowingIO agent, which belongs to that analytics
        // SDK.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which is why the null check
        // comes first.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {

        } else {
            ToastHelper.show("当前无网络连接，请检查网络设置");
        }
    }
}
