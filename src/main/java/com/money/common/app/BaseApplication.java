/*
 * Counts started activities through lifecycle callbacks registered in onCreate; isBackground reads
 * that count and backgroundTime records when it last fell to zero. Both are static, so they
 * describe the whole process.
 */
package com.money.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application base: tracks whether an activity of the app is started (foreground) and
 * when the app last went to the background.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static int startedActivities;
    protected static long backgroundTime;

    public static boolean isBackground() {
        // Also true right after launch, before the first activity has started.
        return startedActivities == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startedActivities = 0;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement takes the time on the stop that brings the count from one to zero: with
        // two started, one stop leaves 1 and the next leaves 0 and records the time.
        if (--startedActivities == 0) {
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
