/*
 * Shows each dialog of the app on a plain FragmentActivity host and checks what its buttons do.
 * The checks cover which listener is called, what toast appears, what is started, stored or
 * cleared, and whether the dialog goes away. setUp re-arms ButterKnife's click debouncer before
 * every test. Clicks go through a helper that drains the main looper, because a click left
 * undrained keeps the next click from going through. Listener calls are appended to calls, whose
 * toString gives the order they came in.
 */
package com.zenroro.bigprint.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.components.PushDialog;
import com.zenroro.bigprint.R;
import com.zenroro.bigprint.mvp.view.dialog.CameraPermissionTipDialog;
import com.zenroro.bigprint.mvp.view.dialog.FaceErrorDialog;
import com.zenroro.bigprint.mvp.view.dialog.PermissionDescFragment;
import com.zenroro.bigprint.mvp.view.dialog.ShareDialog;
import com.zenroro.bigprint.mvp.view.dialog.UnlockFunDialog;
import com.zenroro.bigprint.mvp.view.fragment.CacheDialogFragment;
import com.zenroro.bigprint.mvp.view.fragment.ResultPageRetainFragment;
import com.zenroro.bigprint.mvp.view.fragment.TakePhotoRetainDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import defaultpackage.AppPrefs;
import defaultpackage.CacheClearedEvent;
import defaultpackage.PrefsStore;
import defaultpackage.PushDialogData;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private FragmentActivity host;
    /**
     * Filled by each test's listeners and compared as text such as [quit, continue].
     */
    private final List<String> calls = new ArrayList<>();

    /** A click that another test left without idling keeps ButterKnife's debouncer shut: re-arm it. */
    public static void rearmClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null stands in place of an instance.
        enabled.setBoolean(null, true);
    }

    @Before
    public void setUp() throws Exception {
        rearmClicks();
        // Each test gets a fresh, resumed host to show its dialogs on.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the dialog's view and lets the click debouncer re-arm. */
    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    private static String latestToast() {
        // Expects the toast's view to be a TextView; a toast with any other view throws
        // ClassCastException.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void shareDialogNeedsWeChatAndClosesWithoutContent() {
        ShareDialog dialog = ShareDialog.showBitmapShare(host, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "emotion");
        idle();
        // No share target package is installed in this test, so the click ends in the need toast
        // and the dialog closes.
        click(dialog, R.id.wechat_session);
        assertEquals(host.getString(R.string.toast_need_wechat), latestToast());
        assertFalse(dialog.isAdded());

        // An empty GIF path is refused when shown: the no-photo toast appears and the dialog is
        // not left added.
        ShareDialog empty = ShareDialog.showGifShare(host, "", "gif");
        idle();
        assertEquals(host.getString(R.string.toast_no_photo), latestToast());
        assertFalse(empty.isAdded());
    }

    @Test
    public void shareDialogHandsAGifToWeChatThroughTheFileProvider() throws Exception {
        // FileProvider keeps each authority's roots in a static cache: drop those of earlier tests' apps
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Installing a package by that name is enough for the dialog to send rather than show the
        // need toast.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(weChat);
        File gif = new File(host.getCacheDir(), "emotion.gif");
        assertTrue(gif.createNewFile());
        // The GIF must exist in cacheDir, and the provider URI is built from the cache root and
        // the file name, as the expected string shows.
        ShareDialog dialog = ShareDialog.showGifShare(host, gif.getAbsolutePath(), "gif");
        idle();
        click(dialog, R.id.operate_wechat);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals("content://com.zenroro.bigprint.fileprovider/cache/emotion.gif",
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void shareDialogKeepsAFullSizePhotoOutOfTheSavedStateAndSendsItOrSaysItFailed() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> page =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.get().getPackageManager()).installPackage(weChat);
        // A 1080 by 1440 ARGB_8888 bitmap holds 1080 x 1440 x 4 = 6,220,800 bytes, more than
        // twelve times the 500,000-byte limit below. So the assertion fails if the bitmap is
        // written into the saved state.
        ShareDialog dialog = ShareDialog.showBitmapShare(page.get(), Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888), "matting");
        idle();
        // the home key: the page's state goes to the system through the binder, whose buffer is 1 MB
        android.os.Bundle state = new android.os.Bundle();
        // Pause, stop and then saveInstanceState follow the order Android uses when the home key
        // sends the page to the background.
        page.pause().stop().saveInstanceState(state);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() < 500_000);
        parcel.recycle();

        // After the page comes back, the same dialog must still have its photo to send.
        page.start().resume();
        click(dialog, R.id.operate_wechat);
        Intent sent = shadowOf(page.get()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());

        // the media store adds no row for the photo (as without the storage permission): the sheet says so
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        ShareDialog refused = ShareDialog.showBitmapShare(page.get(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "matting");
        idle();
        click(refused, R.id.operate_wechat);
        // The test checks the share_failed toast, that no activity was started and that the dialog
        // closed, so a failure must do all three.
        assertEquals(host.getString(R.string.share_failed), latestToast());
        assertEquals(null, shadowOf(page.get()).getNextStartedActivity());
        assertFalse(refused.isAdded());
    }

    @Test
    public void permissionDescStaysOnBackAndAnswersWithItsButtons() {
        PermissionDescFragment desc = PermissionDescFragment.showPermissionDesc(host);
        desc.setPermissionListener(new PermissionDescFragment.PermissionActionListener() {
            public void onCancelClick() { calls.add("deny"); }
            public void onConfirmClick() { calls.add("allow"); }
        });
        idle();
        // Back is pressed on the dialog itself and it must stay showing, so only its buttons close
        // it.
        desc.getDialog().onBackPressed();
        idle();
        assertTrue(desc.getDialog().isShowing());
        click(desc, R.id.tvOk);
        assertEquals("[allow]", calls.toString());
        assertFalse(desc.isAdded());
    }

    @Test
    public void cameraPermissionTipOffersTheAlbum() {
        CameraPermissionTipDialog tip = CameraPermissionTipDialog.show(host);
        tip.setOnActionListener(new CameraPermissionTipDialog.OnActionListener() {
            public void onGrant() { calls.add("grant"); }
            public void onClose() { calls.add("close"); }
            public void onAlbum() { calls.add("album"); }
        });
        idle();
        // Only the album callback fires, and the dialog closes after it.
        click(tip, R.id.tv_album);
        assertEquals("[album]", calls.toString());
        assertFalse(tip.isAdded());
    }

    @Test
    public void faceErrorDialogWithoutLeftTextShowsOneButton() {
        // A left text of -1 with a null left callback leaves one button: the left view is GONE and
        // the right one shows face_error_retake.
        FaceErrorDialog dialog = FaceErrorDialog.show(host, R.string.face_error_title, -1, R.string.face_error_retake,
                null, () -> calls.add("right"));
        idle();
        assertEquals(View.GONE, dialog.mTvLeft.getVisibility());
        assertEquals(host.getString(R.string.face_error_retake), dialog.mTvRight.getText().toString());
        click(dialog, R.id.tv_right);
        assertEquals("[right]", calls.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void retainDialogsCallBackAndCountTheirShowings() {
        TakePhotoRetainDialogFragment.RetainDialogListener retain = new TakePhotoRetainDialogFragment.RetainDialogListener() {
            public void onContinue() { calls.add("continue"); }
            public void onQuit() { calls.add("quit"); }
        };
        // The dialog is shown twice with the same arguments. The second showing's popupShowCount
        // is the string "2", so the count carries over between showings.
        TakePhotoRetainDialogFragment shoot = TakePhotoRetainDialogFragment.show(host.getSupportFragmentManager(), 1, "ACTION_TAKE_PHOTO", "");
        shoot.setListener(retain);
        idle();
        click(shoot, R.id.tv_quit);
        shoot = TakePhotoRetainDialogFragment.show(host.getSupportFragmentManager(), 1, "ACTION_TAKE_PHOTO", "");
        shoot.setListener(retain);
        idle();
        assertEquals("2", shoot.popupShowCount);
        click(shoot, R.id.tv_continue);

        ResultPageRetainFragment.Listener result = new ResultPageRetainFragment.Listener() {
            public void onWatchAd() { calls.add("watch"); }
            public void onExit() { calls.add("exit"); }
        };
        // On the result page dialog, tv_quit reaches onExit and tv_continue reaches onWatchAd, as
        // the expected order shows.
        ResultPageRetainFragment page = ResultPageRetainFragment.show(host.getSupportFragmentManager(), "emoji", "FilterResult").setListener(result);
        idle();
        click(page, R.id.tv_quit);
        page = ResultPageRetainFragment.show(host.getSupportFragmentManager(), "emoji", "FilterResult").setListener(result);
        idle();
        click(page, R.id.tv_continue);
        assertEquals("[quit, continue, exit, watch]", calls.toString());
        // After the four showings, the stored retention popup count reads 2.
        assertEquals(2, AppPrefs.getRetentionPopupCount());
    }

    @Test
    public void unlockDialogButtonsReachTheirListeners() {
        UnlockFunDialog.show(host, R.string.app_name, 1, v -> calls.add("watch"), v -> calls.add("try"));
        idle();
        // The dialog is looked up by its unlockFun tag after each show.
        UnlockFunDialog dialog = (UnlockFunDialog) host.getSupportFragmentManager().findFragmentByTag("unlockFun");
        click(dialog, R.id.ly_watch_adv);
        UnlockFunDialog.show(host, R.string.app_name, 1, v -> calls.add("watch"), v -> calls.add("try"));
        idle();
        dialog = (UnlockFunDialog) host.getSupportFragmentManager().findFragmentByTag("unlockFun");
        // The close view is checked only after the looper has run 2 seconds of delayed tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, dialog.closeView.getVisibility());
        click(dialog, R.id.tvOk);
        assertEquals("[watch, try]", calls.toString());
    }

    @Test
    public void forcedPushDialogCannotBeCancelled() {
        // A push dialog with its flag set to true ignores back and hides tv_ok, so the user cannot
        // close it.
        PushDialog forced = PushDialog.show(host, new PushDialogData("stop", true), "strategy");
        idle();
        forced.getDialog().onBackPressed();
        idle();
        assertTrue(forced.getDialog().isShowing());
        assertEquals(View.GONE, forced.getDialog().findViewById(R.id.tv_ok).getVisibility());
    }

    @Test
    public void closingTheStoredPushMessageStopsItBlockingTheNextStart() {
        PushDialogData data = new PushDialogData("hello", false);
        // The message is stored as Gson JSON under KEY_STORED before showing, as if it had been
        // saved earlier. Closing with tv_ok must reset it to the empty string.
        PrefsStore.getInstance().put(PushDialog.KEY_STORED, new com.google.gson.Gson().toJson(data));
        PushDialog dialog = PushDialog.show(host, data, "push");
        idle();
        click(dialog, R.id.tv_ok);
        assertFalse(dialog.isAdded());
        assertEquals("", PrefsStore.getInstance().getString(PushDialog.KEY_STORED));
    }

    @Test
    public void cacheDialogEmptiesTheCacheAndPostsItsEvent() throws Exception {
        // One file in cacheDir makes the emptying visible.
        assertTrue(new File(host.getCacheDir(), "a.jpg").createNewFile());
        CacheSubscriber subscriber = new CacheSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            DialogFragment dialog = CacheDialogFragment.newInstance();
            dialog.show(host.getSupportFragmentManager(), "cacheDialogFragment");
            idle();
            click(dialog, R.id.tv_right);
        } finally {
            // The default bus is static, so unregistering in finally keeps it from holding this
            // subscriber into later tests.
            EventBus.getDefault().unregister(subscriber);
        }
        // The count is read after unregistering, so the event must have been delivered during the
        // click and its idle.
        assertEquals(0, host.getCacheDir().list().length);
        assertEquals(1, subscriber.events);
    }

    public static class CacheSubscriber {
        int events;

        @Subscribe
        public void onCleared(CacheClearedEvent event) {
            events++;
        }
    }
}
