package com.ui;

import android.app.Activity;

/** Stand-in for the ad mediation service's full-screen ad page; the stand-in service never opens it. */
public class Asa extends Activity {
}
