/*
 * Drives the home screen the way a user reaches it: the launcher intent opens the splash page,
 * which must finish and start MainActivity tagged with the StartUp entrance. The tests cover the
 * four function cards, the offline error dialog, card taps, settings, back, timer teardown, stored
 * push messages, tab selection and a news channel switch. Helpers read card titles from the grid,
 * tap views with real touch events, and count home-page analytics log lines.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.zenroro.bigprint.mvp.view.dialog.FaceErrorDialog;
import com.zenroro.bigprint.mvp.view.fragment.SettingsFragment;

import defaultpackage.CacheUtils;
import defaultpackage.PrefsStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller of the most recently started home, so a test can pause, stop and
     * destroy it.
     */
    private ActivityController<MainActivity> controller;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen as the launcher opens it. */
    private MainActivity startHome() {
        // The launcher intent resolves to the splash page, so each test goes through the app's
        // real entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashSwitchAdActivity splash = Robolectric.buildActivity(SplashSwitchAdActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("StartUp", home.getStringExtra("BUNDLE_KEY_STATISTIC_ENTRANCE"));
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class, home).setup()).get();
        // One second of looper time lets delayed start-up steps run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return main;
    }

    /**
     * Collects the title views of the grid's laid-out children. A missing or unfilled grid gives
     * an empty list, which tests use to show the home is held back.
     */
    private static List<TextView> cards(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        List<TextView> cards = new ArrayList<>();
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tv_face_scan_title);
            if (title != null) {
                cards.add(title);
            }
        }
        return cards;
    }

    /**
     * The card is the title's parent view. An AssertionError is thrown if no card has exactly that
     * text.
     */
    private static View card(MainActivity main, String title) {
        for (TextView card : cards(main)) {
            if (title.contentEquals(card.getText())) {
                return (View) card.getParent();
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** A finger tap at the view's centre, sent through its window. */
    private static void tap(View view) {
        // Window coordinates are used because the event is dispatched from the root view, so the
        // tap passes through the normal touch dispatch path rather than performClick.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp, so the pair reads as an instant tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /**
     * Counts Analytics log lines that start with HomePageShow. Tests expect exactly one per home,
     * so a duplicate show event fails them.
     */
    private static int homePageShows() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            count += item.msg.startsWith("HomePageShow") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theLauncherOpensTheHomeGridOfTheFourFunctions() {
        MainActivity main = startHome();
        List<String> titles = new ArrayList<>();
        for (TextView card : cards(main)) {
            titles.add(card.getText().toString());
        }
        // The check is on the exact card order, not just the set of titles.
        assertEquals("[童颜相机, 表情包, 动物预测, 抠图换背景]", titles.toString());
        assertEquals(1, homePageShows());
    }

    @Test
    public void withoutNetworkTheErrorDialogWaitsForTheNetworkThenTheStartGoesOn() throws Exception {
        // Clearing the active network starts the home as if offline. The saved info is restored
        // later to bring it back online.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startHome();
        FaceErrorDialog dialog = (FaceErrorDialog) main.getSupportFragmentManager().findFragmentByTag("FaceErrorDialog");
        assertEquals(app.getString(R.string.dlg_network_error), dialog.mTvTitle.getText().toString());
        // No cards appear while the dialog stands: the grid waits for the network.
        assertTrue(cards(main).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // Waits up to about five seconds, sleeping 100 ms and draining the looper each round, for
        // the dialog to leave once the network returns.
        for (int i = 0; i < 50 && main.getSupportFragmentManager().findFragmentByTag("FaceErrorDialog") != null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("FaceErrorDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(4, cards(main).size());
        // After recovery the page still counts as shown once, not twice.
        assertEquals(1, homePageShows());
    }

    @Test
    public void anUnlockedCardOpensItsCameraAndALockedOneAsksToUnlock() {
        MainActivity main = startHome();
        // An unlocked card starts the camera at once, with an action extra naming its function.
        card(main, "童颜相机").performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("ACTION_REJUVENATION_SHUTTER", camera.getStringExtra(TakePhotoActivity.EXTRA_ACTION));

        card(main, "动物预测").performClick();
        idle();
        // A locked card starts nothing and shows the unlockFun dialog instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("unlockFun"));
    }

    @Test
    public void settingsShowsTheCacheSizeClearsItOpensAboutAndSendsFeedback() throws Exception {
        // A 4096-byte file in the cache dir ensures the size shown before clearing differs from
        // the size after.
        File cached = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity main = startHome();
        tap(main.findViewById(R.id.settings_btn));
        // Settings is expected in the activity's content container, on top of the home page.
        Fragment settings = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(settings instanceof SettingsFragment);
        View row = settings.getView().findViewById(R.id.settings_cache);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue(row.getHeight() > 0);
        // The cache row must be laid out with a height and end within the window, so it is
        // actually on screen.
        assertTrue(at[1] + row.getHeight() <= main.getWindow().getDecorView().getHeight());
        TextView size = settings.getView().findViewById(R.id.tv_value_cache);
        String before = CacheUtils.getCacheSize(app);
        assertEquals(before, size.getText().toString());

        settings.getView().findViewById(R.id.settings_cache).performClick();
        idle();
        // Clearing asks first; the confirm dialog's right button goes ahead.
        FaceErrorDialog confirm = (FaceErrorDialog) main.getSupportFragmentManager().findFragmentByTag("cacheDialogFragment");
        confirm.mTvRight.performClick();
        idle();
        // After confirming, the file must be gone and a custom toast view must carry the done
        // message. The row must then show the new, different size.
        assertFalse(cached.exists());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_toast);
        assertEquals("清除完毕", toast.getText().toString());
        assertEquals(CacheUtils.getCacheSize(app), size.getText().toString());
        assertFalse(before.equals(size.getText().toString()));

        settings.getView().findViewById(R.id.settings_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Feedback: the mail app reports success before the 5 s timeout, so no failure toast follows.
        int toasts = ShadowToast.shownToastCount();
        tap(settings.getView().findViewById(R.id.settings_feedback));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returning RESULT_OK to the chooser plays the mail app's success. Six seconds of looper
        // time passes the 5 s timeout, and the toast count must not grow.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void backOnTheHomePageLeavesTheApp() {
        MainActivity main = startHome();
        // A function not tried yet is recommended, but the build's strategy flags (ads on) skip the retain dialog.
        assertNotNull(main.recommendManager.getRecommendBean());
        // Back is sent as a key down and up through dispatchKeyEvent, the path a hardware key
        // takes, and one press must finish the page.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theBadgeTimersEndWithTheHomePage() {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver are collected here, so a timer firing on a dead page
        // shows up as an entry instead of being lost.
        RxJavaPlugins.setErrorHandler(errors::add);
        // The timers run on the looper, so looper time moves them.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        try {
            MainActivity main = startHome();
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // After back, the page is driven to destroy, then 25 s of looper time lets any
            // still-scheduled timer fire.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(25));
            assertEquals("[]", errors.toString());
        } finally {
            // Reset in finally so the swapped scheduler and error handler do not leak into other
            // tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aStoredPushMessageHoldsTheHomeUntilItIsClosedAForcedOneForGood() {
        PrefsStore.getInstance().put(PushDialog.KEY_STORED, "{\"message\":\"系统维护中\",\"force\":true}");
        MainActivity blocked = startHome();
        // A forced stored message shows the push dialog with no OK button, and the grid stays
        // empty, so the home is held.
        assertEquals(View.GONE, ((PushDialog) blocked.getSupportFragmentManager().findFragmentByTag("push")).getDialog().findViewById(R.id.tv_ok).getVisibility());
        assertTrue(cards(blocked).isEmpty());

        PrefsStore.getInstance().put(PushDialog.KEY_STORED, "{\"message\":\"新功能上线啦：抠图换背景\",\"force\":false}");
        MainActivity main = startHome();
        PushDialog dialog = (PushDialog) main.getSupportFragmentManager().findFragmentByTag("push");
        // A message that is not forced has an OK button. Tapping it dismisses the dialog, and the
        // grid then fills with four cards, counted as one home-page show.
        assertEquals("新功能上线啦：抠图换背景", ((TextView) dialog.getDialog().findViewById(R.id.tv_message)).getText().toString());
        assertTrue(cards(main).isEmpty());
        tap(dialog.getDialog().findViewById(R.id.tv_ok));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(dialog.isAdded());
        assertEquals(4, cards(main).size());
        assertEquals(1, homePageShows());
    }

    @Test
    public void aNotificationTabIsSelectedOnlyWhenItsPageExists() {
        // startWithTab asks for tab 2 and marks the entrance as notification.
        MainActivity.startWithTab(app, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("notification", intent.getStringExtra("BUNDLE_KEY_STATISTIC_ENTRANCE"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // With the build's strategy flags the home page is the only page.
        assertEquals(1, main.fragments.size());
        // There is only one page, so the requested tab 2 does not exist and the pager stays at 0.
        assertEquals(0, main.mViewPager.getCurrentItem());
        // A new intent asking for tab 0 keeps that tab, and the first tab view is marked selected.
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra("EXTRA_SELECT_TAB", 0));
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertTrue(main.mTabLayout.getChildAt(0).isSelected());
    }

    @Test
    public void aNewsChannelTapShowsThatChannelInPlaceOfTheFirst() {
        // A plain FragmentActivity hosts the news fragment alone. commitNow attaches the fragment
        // before the tap.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment news = NewsFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        idle();
        // Tapping the second channel row replaces the feed: the container still holds one view,
        // now a CpuAdView for channel 1001.
        tap(news.rvType.getChildAt(1));
        assertEquals(1, news.containerNews.getChildCount());
        assertEquals(1001, ((CpuAdView) news.containerNews.getChildAt(0)).channelId);
    }
}
