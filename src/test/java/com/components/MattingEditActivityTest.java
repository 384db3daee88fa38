package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenroro.bigprint.mvp.view.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import defaultpackage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class MattingEditActivityTest {
    private MattingEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // the photo picked in the album, as PhotoSelectActivity hands it on
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MattingEditActivity.class)
                .putExtra("EXTRA_IMG_PATH", photo.getPath());
        activity = Robolectric.buildActivity(MattingEditActivity.class, intent).setup().get();
    }

    private static int backgroundColor(MattingEditActivity activity) {
        return ((BitmapDrawable) activity.mIvPreview.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tabsShowTheirBackgroundsUnderTheMovablePhoto() {
        assertEquals(1, activity.mElementContainerView.getBeans().size());
        assertEquals(View.VISIBLE, activity.mIndicatorCar.getVisibility());
        assertEquals(0xFF607D8B, backgroundColor(activity));

        activity.mTvNature.performClick();
        // lets ButterKnife's click debouncer re-arm (it is static, shared with later tests)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.mIndicatorNature.getVisibility());
        assertEquals(View.INVISIBLE, activity.mIndicatorCar.getVisibility());
        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        activity.mRecyclerView.measure(0, 0);
        activity.mRecyclerView.layout(0, 0, 400, 100);
        activity.mRecyclerView.getChildAt(1).performClick();
        assertEquals(0xFF388E3C, backgroundColor(activity));

        // the photo element follows a drag
        RuleLineElementContainerView element = activity.mElementContainerView;
        RectF start = new RectF(element.getBeans().getFirst().getBounds());
        touch(element, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        touch(element, MotionEvent.ACTION_MOVE, start.centerX() + 30, start.centerY() + 20);
        touch(element, MotionEvent.ACTION_UP, start.centerX() + 30, start.centerY() + 20);
        RectF moved = element.getBeans().getFirst().getBounds();
        assertEquals(start.centerX() + 30, moved.centerX(), 1);
        assertEquals(start.centerY() + 20, moved.centerY(), 1);
    }

    @Test
    public void applySavesTheCompositionAndOpensShareAndBackLeaves() {
        File dir = new File(StoragePaths.getSaveDir());
        int before = dir.exists() ? dir.list().length : 0;
        activity.onApplyClick(activity.mIvApply);
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(before + 1, saved.length);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialog);

        activity.onBackClick();
        assertTrue(activity.isFinishing());
    }
}
