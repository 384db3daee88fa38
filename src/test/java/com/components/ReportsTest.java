/*
 * Runs scan-to-report flows against a local HTTP face server on a free port. scanning writes a 64
 * x 64 PNG, starts the scanning activity through its static starter, and idles until the activity
 * starts a page, shows a dialog or finishes; scan then builds whichever activity that intent
 * names. Tests check the animal-prediction and kid-face reports, saving with the share dialog, the
 * retake dialog for a photo without a face, the no-network toast, and back handling with the rate
 * guide. setUp points the plugin's static api at a new server and tearDown stops it, so each test
 * talks to its own server.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenroro.bigprint.R;

import defaultpackage.CounterStore;
import defaultpackage.FaceScanPlugin;
import defaultpackage.StoragePaths;
import faceserver.FaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/** Scan to report, with the face server stand-in on a free port of 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port; the port actually bound is read back from the
        // address.
        server = FaceServer.start(0);
        // The static api is read by the code under test and is set back to null in tearDown.
        FaceScanPlugin.api = FaceScanPlugin.createApi("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Granted so that saving to external storage is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Turns ButterKnife's static debounce flag back on; a click in an earlier test can leave
        // it off until a post runs, and performClick would then be ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        server.stop(0);
        FaceScanPlugin.api = null;
    }

    @Test
    public void animalPredictionSweepsSavesAndShares() throws Exception {
        // false gives the photo with a white centre pixel, the case that leads to a report page.
        AnimalPredictReportActivity report = (AnimalPredictReportActivity) scan(TakePhotoActivity.ACTION_ANIMAL_PREDICT, false);
        assertEquals("动物预测", report.tvTitle.getText().toString());
        // Four seconds of looper time let the sweep run to its end, with the seek bar at its
        // maximum and the effect image faded to alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(report.seekBar.getMax(), report.seekBar.getProgress());
        assertEquals(0f, report.mIvEffect.getAlpha(), 0.01f);
        assertNotNull(report.mIvEffect.getDrawable());
        saveAndShare(report, report.mSaveBtn, report.mShareBtn);
    }

    @Test
    public void rejuvenationShowsTheServersKidFace() throws Exception {
        KidFaceReportActivity report = (KidFaceReportActivity) scan(TakePhotoActivity.ACTION_REJUVENATION_SHUTTER, false);
        assertEquals(app.getString(R.string.page_type_kid), report.tvTitle.getText().toString());
        // Waits up to about 10 seconds for the kid face to arrive from the server.
        for (int i = 0; i < 500 && report.ivEffect.getDrawable() == null; i++) {
            idle(20);
        }
        // The server's kid face is the photo lightened: a black pixel comes back grey.
        Bitmap kidFace = ((BitmapDrawable) report.ivEffect.getDrawable()).getBitmap();
        assertTrue(Color.red(kidFace.getPixel(2, 2)) > 30);
        saveAndShare(report, report.btnSave, null);
    }

    @Test
    public void noFaceOffersARetakeAndNoNetworkOnlyToasts() throws Exception {
        Activity scanning = scanning(TakePhotoActivity.ACTION_ANIMAL_PREDICT, true);
        // The first fragment is the no-face dialog, whose right button must start the camera
        // again.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) scanning).getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.tv_right).performClick();
        idle(0);
        assertEquals(TakePhotoActivity.class.getName(), shadowOf(scanning).getNextStartedActivity().getComponent().getClassName());

        // With no active network and the server stopped, the scan must only toast and add no
        // dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop(0);
        scanning = scanning(TakePhotoActivity.ACTION_ANIMAL_PREDICT, false);
        assertTrue(((FragmentActivity) scanning).getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(app.getString(R.string.no_network), latestToast());
    }

    @Test
    public void backShowsTheRateGuideThenLeavesForHome() throws Exception {
        AnimalPredictReportActivity report = (AnimalPredictReportActivity) scan(TakePhotoActivity.ACTION_ANIMAL_PREDICT, false);
        report.onBackPressed();
        // The first back shows the rate guide over the page and keeps the page open.
        assertNotNull(RateGuideView.current.getParent());
        assertTrue(!report.isFinishing());
        report.onBackPressed();
        idle(0);
        // A retain dialog may come up on the second back; when it does, its quit button must be
        // pressed before the page finishes.
        DialogFragment retain = (DialogFragment) report.getSupportFragmentManager().findFragmentByTag("ResultPageRetainFragment");
        if (retain != null) {
            retain.getView().findViewById(R.id.tv_quit).performClick();
            idle(0);
        }
        assertTrue(report.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    private void saveAndShare(BaseReportActivity report, android.view.View save, android.view.View share) throws Exception {
        // Each test has its own storage: the save folder and the file provider's cached roots follow it.
        CounterStore.setPhotoSaveLocation(new File(app.getFilesDir(), "Camera").getPath());
        // FileProvider caches its path roots in a static map; clearing it makes it read roots
        // again for this test's storage rather than reuse those of an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File dir = new File(StoragePaths.getSaveDir());
        // A missing save folder counts as zero files.
        int before = dir.exists() ? dir.list().length : 0;
        save.performClick();
        // A 200 ms sleep and an idle let the save finish and post its toast.
        idle(200);
        assertEquals(before + 1, dir.list().length);
        assertEquals(app.getString(R.string.save_succeeded), latestToast());
        // With no separate share button, the share dialog must have come from saving alone.
        if (share != null) {
            share.performClick();
            idle(200);
        }
        assertNotNull(report.getSupportFragmentManager().findFragmentByTag("share"));
    }

    /** Opens the scan of a photo and, once it is done, the page it starts. */
    private Activity scan(String action, boolean plain) throws Exception {
        Activity scanning = scanning(action, plain);
        Intent next = shadowOf(scanning).getNextStartedActivity();
        // The class named in the started intent decides which report activity is built.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
    }

    private Activity scanning(String action, boolean plain) throws Exception {
        // The same cache file is overwritten on each call.
        File file = new File(app.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        // plain true leaves the photo all black; otherwise one white pixel sits at its centre.
        if (!plain) {
            photo.setPixel(32, 32, Color.WHITE);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity launcher = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScanningActivity.startWithImage(launcher, action, file.getPath(), file.getPath(), "HomepageCard", "Test", false, 0);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class, intent).setup().get();
        // Waits up to about 10 seconds (500 rounds of 20 ms) for any of three outcomes: a next
        // activity started, a fragment added, or the activity finishing.
        for (int i = 0; i < 500 && shadowOf(scanning).peekNextStartedActivity() == null
                && scanning.getSupportFragmentManager().getFragments().isEmpty() && !scanning.isFinishing(); i++) {
            idle(20);
        }
        return scanning;
    }

    private static void idle(long sleepMs) throws InterruptedException {
        // Sleeping first gives other threads time, and idle then runs what they posted to the main
        // looper.
        Thread.sleep(sleepMs);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestToast() {
        // The toast uses a custom layout, so its text is read from the toast_text_toast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_toast)).getText().toString();
    }
}
