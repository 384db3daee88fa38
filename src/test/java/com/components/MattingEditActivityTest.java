/*
 * Drives the matting editor under Robolectric. A drawn photo is written to a temporary JPEG, and a
 * plain activity launches the editor through its static start method. The editor is built from the
 * intent that start records, and open then polls until the loading view is gone. Tests read the
 * editor's package-visible views directly to check tab backgrounds, dragging the photo element,
 * the transparent cut-out, the saved JPEG with its share dialog, a photo with nobody in it, and
 * leaving while the cut-out is held on a test io scheduler.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenroro.bigprint.mvp.view.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import defaultpackage.StoragePaths;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MattingEditActivityTest {
    /**
     * Editor opened in setUp with the sky photo for tile index 0; tests that need another photo or
     * index open their own.
     */
    private MattingEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // a figure on a plain sky, picked in the album for the home tile 海边换背景
        activity = open(figure(200, 300, Color.rgb(135, 206, 235), Color.RED), 0);
    }

    /** The editor as the album starts it for a home tile, with the photo picked, once the cut-out is done. */
    private static MattingEditActivity open(Bitmap bitmap, int index) throws Exception {
        // setup in start has already taken the activity through create, start and resume, so get()
        // returns a live editor whose cut-out may still be running.
        MattingEditActivity editor = start(bitmap, index).get();
        // Polls for up to about 5 seconds (500 rounds of 10 ms); the sleep gives the cut-out's
        // other thread time, and each idle runs what it posted to the main looper, such as hiding
        // the loading view.
        for (int i = 0; i < 500 && editor.mLoadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here rather than handing back an editor whose cut-out never finished.
        assertEquals(View.GONE, editor.mLoadingView.getVisibility());
        return editor;
    }

    /** The editor as the album starts it, with the photo picked; the cut-out may still run. */
    private static ActivityController<MattingEditActivity> start(Bitmap bitmap, int index) throws Exception {
        // A real file is needed because the editor is given only a path to the photo.
        File photo = File.createTempFile("photo", ".jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // JPEG is lossy, so the decoded photo need not hold exactly the colours drawn.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // start only records the intent on this activity, and getNextStartedActivity reads it back
        // below to build the editor.
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // The tile index picks the background set; index 0 and index 1 lead to the different first
        // backgrounds asserted in the tests.
        MattingEditActivity.start(album, photo.getPath(), index, "HomepageCard", false);
        // setup runs the lifecycle up to resume, which starts the cut-out; callers that need it
        // finished go through open.
        return Robolectric.buildActivity(MattingEditActivity.class,
                shadowOf(album).getNextStartedActivity()).setup();
    }

    /** A person on a plain background: a round head over a body that reaches the bottom edge. */
    private static Bitmap figure(int width, int height, int background, int shirt) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(0xFFE0AC69);
        // For 200 x 300 the head is centred at (100, 100) with radius about 33.3, and the body
        // spans x 50 to 150 from y 150 down to the bottom, so the corners stay background.
        canvas.drawCircle(width / 2f, height / 3f, width / 6f, paint);
        paint.setColor(shirt);
        canvas.drawRect(width / 4f, height / 2f, width * 3 / 4f, height, paint);
        return bitmap;
    }

    /**
     * Pixel (1, 1) of the preview's bitmap shows the chosen background's colour; the cast requires
     * the preview to hold a BitmapDrawable.
     */
    private static int backgroundColor(MattingEditActivity activity) {
        return ((BitmapDrawable) activity.mIvPreview.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, with one pointer and no meta state.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Coordinates are local to the view the event is dispatched to, so callers pass them in
        // that view's space.
        view.dispatchTouchEvent(event);
        // obtain takes the event from a pool, and recycle returns it.
        event.recycle();
    }

    /** A tap dispatched to the window at the view's centre, as a finger gives it. */
    private void tap(View view) {
        int[] at = new int[2];
        // Window coordinates are used because the events go to the root view, which hit-tests its
        // children, so the tap reaches whatever lies on top at that point.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void tabsShowTheirBackgroundsUnderTheMovablePhoto() {
        // A single element, the cut-out photo placed once loading ended.
        assertEquals(1, activity.mElementContainerView.getBeans().size());
        assertEquals(View.VISIBLE, activity.mIndicatorCar.getVisibility());
        // The first tab's indicator and its first background show when the editor opens.
        assertEquals(0xFF607D8B, backgroundColor(activity));

        activity.mTvNature.performClick();
        // lets ButterKnife's click debouncer re-arm (it is static, shared with later tests)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.mIndicatorNature.getVisibility());
        assertEquals(View.INVISIBLE, activity.mIndicatorCar.getVisibility());
        // The second tab lists two backgrounds; clicking item 1 must replace the preview's
        // background.
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        // A manual measure and layout give the RecyclerView child views; without a layout pass
        // getChildAt has no child to return.
        activity.mRecyclerView.measure(0, 0);
        activity.mRecyclerView.layout(0, 0, 400, 100);
        activity.mRecyclerView.getChildAt(1).performClick();
        assertEquals(0xFF388E3C, backgroundColor(activity));

        // the photo element follows a drag
        RuleLineElementContainerView element = activity.mElementContainerView;
        // Copied so the start point stays fixed when the drag changes the element's bounds.
        RectF start = new RectF(element.getBeans().getFirst().getBounds());
        // Touches start at the element's centre so the drag grabs it.
        touch(element, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        touch(element, MotionEvent.ACTION_MOVE, start.centerX() + 30, start.centerY() + 20);
        touch(element, MotionEvent.ACTION_UP, start.centerX() + 30, start.centerY() + 20);
        RectF moved = element.getBeans().getFirst().getBounds();
        // A drag of (30, 20) moves the centre by the same amount, within 1 pixel for rounding.
        assertEquals(start.centerX() + 30, moved.centerX(), 1);
        assertEquals(start.centerY() + 20, moved.centerY(), 1);
    }

    @Test
    public void cutOutFigureGoesOverTheHomeTilesBackgroundAndIsSavedSo() throws Exception {
        // 城市换背景: the photo's background gives way to the tile's background
        MattingEditActivity editor = open(figure(400, 600, Color.rgb(240, 240, 240), Color.BLUE), 1);
        // Tile index 1 opens on a different first background from index 0.
        assertEquals(0xFF90A4AE, backgroundColor(editor));
        Bitmap cutout = editor.mElementContainerView.getBeans().getFirst().getBitmap();
        // Corners of the cut-out are fully transparent while points on the figure stay fully
        // opaque.
        assertEquals(Color.TRANSPARENT, cutout.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, cutout.getPixel(5, 295));
        assertEquals(255, Color.alpha(cutout.getPixel(100, 100)));
        assertEquals(255, Color.alpha(cutout.getPixel(100, 250)));

        File dir = new File(StoragePaths.getSaveDir());
        // Emptying the save folder makes the first .jpg listed below the one this tap writes.
        StoragePaths.clearDir(dir.getPath());
        // A real tap through the window, so the apply button must be reachable on screen.
        tap(editor.mIvApply);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("share"));
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles((d, name) -> name.endsWith(".jpg"))[0].getPath());
        // near the photo's top left corner, inside the element
        RectF bounds = editor.mElementContainerView.getBeans().getFirst().getBounds();
        int[] at = new int[2];
        // The saved image covers the content layout, so the element's window coordinates are
        // shifted by that layout's origin.
        editor.mContentLayout.getLocationInWindow(at);
        // A point 5% in from the element's top-left corner lies on the photo's old background,
        // which the cut-out made transparent, so the saved picture shows the tile background
        // there.
        int pixel = saved.getPixel((int) (bounds.left + bounds.width() / 20) - at[0],
                (int) (bounds.top + bounds.height() / 20) - at[1]);
        // Each channel is compared within 3 to allow for JPEG compression of the saved file; the
        // expected channels are those of the background asserted above.
        assertEquals(0x90, Color.red(pixel), 3);
        assertEquals(0xA4, Color.green(pixel), 3);
        assertEquals(0xAE, Color.blue(pixel), 3);
    }

    @Test
    public void pictureWithNobodyInItPlacesNoElementAndSaysSo() throws Exception {
        Bitmap plain = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.YELLOW);
        MattingEditActivity editor = open(plain, 0);
        // A uniform yellow picture yields no figure, so no element is added.
        assertEquals(0, editor.mElementContainerView.getBeans().size());
        // The toast uses a custom layout, so its text is read from the toast_text_toast view.
        assertEquals(editor.getString(R.string.matting_no_person),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_toast)).getText().toString());
    }

    @Test
    public void applySavesTheCompositionAndOpensShareAndBackLeaves() {
        File dir = new File(StoragePaths.getSaveDir());
        // A missing save folder counts as zero files.
        int before = dir.exists() ? dir.list().length : 0;
        // Called directly rather than tapped, so the click debouncer plays no part.
        activity.onApplyClick(activity.mIvApply);
        // Saving and showing the share dialog finish in posted main-thread work.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(before + 1, saved.length);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialog);

        activity.onBackClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileTheCutOutRunsLeavesWithoutAnError() throws Exception {
        // A TestScheduler in place of the io scheduler holds the cut-out until triggerActions, so
        // back is tapped while loading still shows.
        TestScheduler io = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // Errors that RxJava cannot deliver to a subscriber go to this list instead of being
        // thrown.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<MattingEditActivity> controller = start(figure(200, 300, Color.WHITE, Color.RED), 0);
            MattingEditActivity editor = controller.get();
            assertEquals(View.VISIBLE, editor.mLoadingView.getVisibility());
            tap(editor.findViewById(R.id.iv_back));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(editor.isFinishing());
            // The editor is destroyed before the held work runs, so its result arrives after the
            // activity is gone.
            controller.pause().stop().destroy();

            // Runs the held cut-out now; an error it raises after destroy would land in errors.
            io.triggerActions();
            // Two seconds of looper time let any delayed main-thread work that follows run before
            // errors is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            // Restores the default schedulers and error handler for later tests.
            RxJavaPlugins.reset();
        }
    }
}
