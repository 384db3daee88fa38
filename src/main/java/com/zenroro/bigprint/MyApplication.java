package com.zenroro.bigprint;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.components.NetworkChangeReceiver;
import com.money.common.app.BaseApplication;

import defaultpackage.AdReporter;
import defaultpackage.AppContextHolder;
import defaultpackage.CrashHandler;
import defaultpackage.PushInit;

/** The application: sets up what the app's code needs before its first screen. */
public class MyApplication extends BaseApplication {

    /** Forgets the last time the app went to the background (a screen opened from a notification). */
    public static void resetBackgroundTime() {
        // Zero clears the time recorded in the field inherited from BaseApplication.
        backgroundTime = 0;
    }

    @Override
    public void onCreate() {
        // super runs first so BaseApplication's setup is done before the app's own services start.
        super.onCreate();
        AppContextHolder.init(this);
        CrashHandler.install(null);
        PushInit.initPush(this);
        AdReporter.getInstance().init(this, getPackageName(), getString(R.string.app_name), getPackageName(), false);
        // Registered at runtime, so it hears connectivity changes for as long as the process
        // lives.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
