package com.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, and the splash shown over a screen opened from a notification. Its splash ad comes
 * from the ad service, which is a stand-in that has no ad, so it goes on at once: started by the
 * launcher it opens the home screen, otherwise it just closes.
 */
public class SplashSwitchAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a launcher start opens the home screen; the page finishes in every case.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            MainActivity.startWithEntrance(this, "StartUp");
        }
        finish();
    }
}
