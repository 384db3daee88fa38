/*
 * Drives the emotion editor with a generated one-colour photo through opening, template picks, a
 * locked template, saving as JPEG or twelve-frame GIF with the share dialog, a photo decoded
 * before the template list arrives, and back to home. Work runs off the main thread, so each step
 * polls with waitFor.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import defaultpackage.EmotionRepository;
import defaultpackage.FrameDecoder;
import defaultpackage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class EmotionEditActivityTest {
    private EmotionEditActivity activity;

    /**
     * Polls up to 500 times, draining the main looper and sleeping 10 ms between tries, which
     * gives background work about five seconds. The final assert fails, rather than hangs, if the
     * condition never holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The editor's intent for a 200 x 300 photo of one colour, with the first template. */
    private static Intent editorIntent(int color) throws Exception {
        // Each call gets its own temp path. The single fill colour lets a later test find the
        // photo's pixels in the saved image.
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(RuntimeEnvironment.getApplication(), EmotionEditActivity.class)
                .putExtra("EXTRA_IMG_PATH", photo.getPath())
                .putExtra("extra_index", 0);
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(EmotionEditActivity.class, editorIntent(Color.YELLOW)).setup().get();
        // the photo, then template 1's background and its still content
        waitFor(() -> activity.mFreeStyleLayout.getBeans().size() == 2 && activity.mFreeStyleLayout.backgroundBitmap != null);
    }

    /**
     * Scrolls first so the row is laid out; otherwise findViewHolderForAdapterPosition returns
     * null and the click throws.
     */
    private void pick(int position) throws Exception {
        activity.mRvModels.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        activity.mRvModels.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void opensWithThePhotoUnderTheSelectedTemplate() {
        // Three templates are listed and the first is selected. The first bean holds the very
        // bitmap the editor decoded, still 300 pixels high like the photo.
        assertEquals(3, activity.mRvModels.getAdapter().getItemCount());
        assertEquals(0, activity.emotionAdapter.selectedIndex);
        assertSame(activity.applyBitmap, activity.mFreeStyleLayout.getBeans().getFirst().getBitmap());
        assertEquals(300, activity.applyBitmap.getHeight());
        // The first template is still, so no GIF content is present and loading has finished.
        assertFalse(activity.mFreeStyleLayout.hasGifEmotion());
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
    }

    @Test
    public void unlockedTemplatesLoadAndALockedOneStaysMaskedWithoutAnAd() throws Exception {
        pick(1);
        waitFor(() -> activity.mFreeStyleLayout.hasGifEmotion());
        assertEquals(2, activity.mFreeStyleLayout.getBeans().size());

        // Template 2 is locked: picking it shows the mask and hides the apply button.
        pick(2);
        assertTrue(EmotionRepository.getInstance().isLocked(activity.selectedEmotion));
        assertEquals(View.VISIBLE, activity.mLayoutMask.getVisibility());
        assertEquals(View.GONE, activity.mIvApply.getVisibility());
        // No ad is available in the test, so the template stays locked and masked, and no loading
        // view is left showing.
        activity.mLayoutMask.watchAdBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EmotionRepository.getInstance().isLocked(activity.selectedEmotion));
        assertEquals(View.VISIBLE, activity.mLayoutMask.getVisibility());
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
    }

    @Test
    public void applySavesAJpegOrAGifOfTwelveFramesAndOpensShare() throws Exception {
        File dir = new File(StoragePaths.getSaveDir());
        // the save folder is fixed when StoragePaths loads, so earlier tests in this JVM may have saved there
        StoragePaths.clearDir(dir.getPath());
        activity.onApplyImg();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        // A still template saves exactly one .jpg, and the share fragment appears only after
        // saving.
        assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".jpg")).length);

        pick(1);
        waitFor(() -> activity.mFreeStyleLayout.hasGifEmotion());
        activity.onApplyImg();
        // Waiting for the loading view to hide, and not only for the file to exist, ensures the
        // GIF is read only after the editor has finished.
        waitFor(() -> dir.listFiles((d, name) -> name.endsWith(".gif")).length == 1
                && activity.mLoadingView.getVisibility() == View.GONE);
        File gif = dir.listFiles((d, name) -> name.endsWith(".gif"))[0];
        // The library's standard GIF decoder, given a FrameDecoder bitmap provider, reads the
        // saved file back so its frames can be counted.
        StandardGifDecoder decoder = new StandardGifDecoder(new FrameDecoder());
        decoder.read(Files.readAllBytes(gif.toPath()));
        assertEquals(12, decoder.getFrameCount());
    }

    @Test
    public void aPhotoReadyBeforeTheTemplateListIsKeptAndSaved() throws Exception {
        final EmotionEditActivity page;
        // the template list waits (as it would for the network) until the photo is ready
        synchronized (EmotionRepository.getInstance()) {
            page = Robolectric.buildActivity(EmotionEditActivity.class, editorIntent(Color.BLUE)).setup().get();
            // Waiting inside the lock ensures the photo is decoded while the template list is
            // still held back.
            waitFor(() -> page.applyBitmap != null);
        }
        waitFor(() -> page.mFreeStyleLayout.getBeans().size() == 2 && page.mFreeStyleLayout.backgroundBitmap != null);
        assertSame(page.applyBitmap, page.mFreeStyleLayout.getBeans().getFirst().getBitmap());

        File dir = new File(StoragePaths.getSaveDir());
        StoragePaths.clearDir(dir.getPath());
        page.onApplyImg();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("share") != null);
        // Every fourth pixel in each direction is sampled, and strongly blue ones are counted. Any
        // hit shows the blue photo, not just the template, reached the saved JPEG.
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(dir.listFiles((d, name) -> name.endsWith(".jpg"))[0].getPath());
        int photoPixels = 0;
        for (int y = 0; y < saved.getHeight(); y += 4) {
            for (int x = 0; x < saved.getWidth(); x += 4) {
                int c = saved.getPixel(x, y);
                photoPixels += Color.blue(c) > 200 && Color.red(c) < 50 && Color.green(c) < 50 ? 1 : 0;
            }
        }
        assertTrue(photoPixels > 0);
    }

    @Test
    public void backLeavesForHome() {
        // Presses back up to three times and stops once the page is finishing, since a single
        // press may not close it.
        for (int i = 0; i < 3 && !activity.isFinishing(); i++) {
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // Finishing must also start the home activity, not just return to whatever lies below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
