package com.zenroro.bigprint.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zenroro.bigprint.bean.EmotionBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import defaultpackage.AnimatedImage;
import defaultpackage.CropConfig;
import defaultpackage.CropLayer;
import defaultpackage.LabelElement;
import defaultpackage.LabelMetrics;

/**
 * The emotion (meme) canvas: a background under the layers of ContainerView. The bottom layer is
 * the user's photo, the layers above it a template's content, a still bitmap or a GIF; each fits
 * the view, centred.
 */
public class FreeStyleContainerView extends ContainerView {

    /** The editor that hosts the canvas. */
    public interface Listener {
    }

    public Bitmap backgroundBitmap;
    /**
     * When set, this takes precedence over backgroundBitmap in onDraw.
     */
    public AnimatedImage backgroundGif;
    public CropLayer photoLayer;
    public final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** Layers added before the first layout, placed once the view knows where it is. */
    public final List<Runnable> pendingLayers = new ArrayList<>();
    /** Counts clearLayers calls, so a pending layer that was cleared is not placed. */
    public int clearCount;

    public FreeStyleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Works on a copy and clears the queue first. A run layer calls addBitmapLayer or
        // addGifLayer again, which may queue itself anew and would change the list during
        // iteration.
        List<Runnable> layers = new ArrayList<>(pendingLayers);
        pendingLayers.clear();
        for (Runnable layer : layers) {
            layer.run();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A GIF background draws its current frame in place of the bitmap.
        Bitmap background = backgroundGif != null ? backgroundGif.getBitmap() : backgroundBitmap;
        // Drawing a recycled bitmap throws, so a recycled one is skipped.
        if (background != null && !background.isRecycled()) {
            // A null source rect takes the whole bitmap, stretched to the full view without
            // keeping its aspect ratio.
            canvas.drawBitmap(background, null, new RectF(0, 0, getWidth(), getHeight()), backgroundPaint);
        }
        // The background is drawn before super so the layers paint over it.
        super.onDraw(canvas);
    }

    /** The background fills the view; a GIF background (or null) plays over the bitmap. */
    public void setBackgroundBitmap(Bitmap bitmap, AnimatedImage gif, boolean refresh) {
        backgroundBitmap = bitmap;
        backgroundGif = gif;
        if (gif != null) {
            // Each new GIF frame redraws the view.
            gif.setCallback(frame -> invalidateView());
            gif.start();
        }
        if (refresh) {
            invalidateView();
        }
    }

    /** The rect, in screen coordinates, of a width x height layer fitted and centred in the view. */
    public final RectF fitRect(int width, int height) {
        // For 1080x1080 bounds at the origin and a 540x1080 layer, scale = min(2, 1) = 1. The rect
        // is then 270..810 across and 0..1080 down.
        float scale = Math.min(cropBounds.width() / width, cropBounds.height() / height);
        float halfWidth = width * scale / 2;
        float halfHeight = height * scale / 2;
        return new RectF(cropBounds.centerX() - halfWidth, cropBounds.centerY() - halfHeight,
                cropBounds.centerX() + halfWidth, cropBounds.centerY() + halfHeight);
    }

    /** Adds a still layer turned by the given degrees: the user's photo at the bottom, or content on top. */
    public void addBitmapLayer(final Bitmap bitmap, final int rotation, final boolean isSourcePhoto, final EmotionBean emotion) {
        // A null bitmap is silently ignored.
        if (bitmap == null) {
            return;
        }
        // Before the first layout cropBounds is not known, so the add is queued for onLayout.
        if (!initialized) {
            final int cleared = clearCount;
            pendingLayers.add(() -> {
                // The photo is placed even after a clear, because clearLayers keeps it. Content
                // queued before a clear is dropped.
                if (isSourcePhoto || cleared == clearCount) {
                    addBitmapLayer(bitmap, rotation, isSourcePhoto, emotion);
                }
            });
            return;
        }
        RectF rect = fitRect(bitmap.getWidth(), bitmap.getHeight());
        CropConfig config = new CropConfig();
        config.rotation = rotation;
        CropLayer layer = new CropLayer(rect, 1f, bitmap, config);
        layer.placeAt(rect, 0, 0);
        if (isSourcePhoto) {
            // Only one photo layer exists; a new photo replaces the old one in items.
            if (photoLayer != null) {
                items.remove(photoLayer);
            }
            photoLayer = layer;
            // The head of items is drawn first, so the photo stays at the bottom.
            items.addFirst(layer);
        } else {
            // Content goes above everything added before it.
            items.addLast(layer);
        }
        invalidateView();
    }

    /** Adds a GIF layer on top, turned by the given degrees, playing. */
    public void addGifLayer(final String path, final int rotation, final EmotionBean emotion) {
        if (!initialized) {
            final int cleared = clearCount;
            pendingLayers.add(() -> {
                if (cleared == clearCount) {
                    addGifLayer(path, rotation, emotion);
                }
            });
            return;
        }
        // Built with an empty rect, then placed once its own width and height are known from the
        // GIF.
        LabelMetrics gif = new LabelMetrics(path, new RectF(), rotation);
        gif.placeAt(fitRect(gif.width, gif.height), 0, 0);
        gif.setListener(this);
        items.addLast(gif);
        invalidateView();
    }

    /** Removes every layer but the user's photo. */
    public void clearLayers() {
        // Bumped first, so layers queued before this call are dropped when they run.
        clearCount++;
        Iterator<LabelElement> iterator = items.iterator();
        // Removing through the iterator allows removal while iterating. Every removed layer gets
        // onDestroy; the photo layer is kept.
        while (iterator.hasNext()) {
            LabelElement item = iterator.next();
            if (item != photoLayer) {
                iterator.remove();
                item.onDestroy();
            }
        }
        invalidateView();
    }

    public void pauseAnimation() {
        for (LabelElement item : items) {
            if (item instanceof LabelMetrics) {
                ((LabelMetrics) item).cancelAnimation();
            }
        }
        if (backgroundGif != null) {
            backgroundGif.stop();
        }
    }

    public void resumeAnimation() {
        for (LabelElement item : items) {
            if (item instanceof LabelMetrics) {
                ((LabelMetrics) item).restartAnimation();
            }
        }
        if (backgroundGif != null) {
            backgroundGif.start();
        }
    }

    public boolean isGifBackground() {
        return backgroundGif != null;
    }

    public boolean hasGifEmotion() {
        for (LabelElement item : items) {
            if (item instanceof LabelMetrics) {
                return true;
            }
        }
        return false;
    }

    /** The GIF layers' playing time (ContainerView.getDuration), or the GIF background's if longer. */
    public int getGifDurationTotal() {
        // With GIF layers lasting 1200 ms and a 2000 ms background, this gives 2000.
        int duration = getDuration();
        return backgroundGif != null ? Math.max(duration, backgroundGif.getDuration()) : duration;
    }

    /** The canvas as it shows now, or null before it has a size. */
    public Bitmap getCurrentBitmap() {
        // createBitmap throws on a zero width or height, so null is returned instead.
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // A new bitmap on every call, owned by the caller.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw() paints the background and every layer, as onDraw does.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The canvas with every GIF at the given time in ms. */
    public Bitmap getFrameAt(long time) {
        for (LabelElement item : items) {
            if (item instanceof LabelMetrics) {
                LabelMetrics gif = (LabelMetrics) item;
                // The time is cast to int, so values above Integer.MAX_VALUE ms wrap.
                gif.setBitmap(gif.getFrame((int) time));
            }
        }
        if (backgroundGif != null) {
            // Sets the background frame directly so getCurrentBitmap draws that frame.
            backgroundGif.bitmap = backgroundGif.frameAt((int) time);
        }
        return getCurrentBitmap();
    }
}
