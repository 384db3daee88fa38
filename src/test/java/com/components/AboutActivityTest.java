/*
 * Checks the about page. It must show the version line, and each of its two privacy rows must
 * start a page whose web view loads a bundled asset: the user agreement for one row and the
 * privacy policy for the other.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenroro.bigprint.mvp.view.DialogsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensBothPrivacyPages() throws Exception {
        DialogsTest.rearmClicks();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.container_user_privacy).performClick();
        // A click may post its work to the main looper, so the looper is drained before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(UserPrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        // The target page is built from the intent that was actually started, so the check covers
        // what the page loads from the extras it really receives.
        UserPrivacyActivity page = Robolectric.buildActivity(UserPrivacyActivity.class, agreement).setup().get();
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        about.findViewById(R.id.container_security_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(SecurityPrivacyActivity.class.getName(), policy.getComponent().getClassName());
        page = Robolectric.buildActivity(SecurityPrivacyActivity.class, policy).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
