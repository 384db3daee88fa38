/*
 * Decodes a whole GIF file up front into lists of frame bitmaps and delays, then plays it on the
 * main thread by reposting a tick runnable. Each tick takes the uptime clock minus startTime as
 * the playing position, picks the frame covering that moment and hands it to the callback. start
 * and stop keep currentTime, so playback resumes where it paused. After recycle, every frame is
 * freed and start does nothing.
 */
package defaultpackage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A GIF played frame by frame: each frame in turn goes to the callback at its delay. */
public class AnimatedImage {
    public final List<Bitmap> frames = new ArrayList<>();
    public final List<Integer> delays = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public FrameDecoder.Transformable callback;
    public Bitmap bitmap;
    public int duration;
    /** 0 plays forever. */
    public int loopCount;
    public long startTime;
    public int currentTime;
    public boolean running;
    public boolean recycled;

    /**
     * Runs on the main looper. It stops itself once loopCount full plays have elapsed, e.g. a 500
     * ms GIF with loopCount 2 stops at 1000 ms.
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (loopCount > 0 && elapsed >= (long) duration * loopCount) {
                running = false;
                return;
            }
            // Wraps the elapsed time into a single play: 1250 ms into a 500 ms GIF is 250 ms.
            currentTime = (int) (elapsed % duration);
            bitmap = frameAt(currentTime);
            if (callback != null) {
                callback.setBitmap(bitmap);
            }
            // The next tick waits the frame's full delay, not what is left of it, and indexOf
            // finds the first list entry equal to the bitmap.
            handler.postDelayed(this, delays.get(frames.indexOf(bitmap)));
        }
    };

    public AnimatedImage(String path) {
        StandardGifDecoder decoder = new StandardGifDecoder(new FrameDecoder());
        try {
            // A read failure is only logged.
            decoder.read(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            AppLogger.d("AnimatedImage", "cannot read " + path);
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // advance comes before getNextFrame because the decoder starts before the first frame.
            // A null frame ends decoding early.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            frames.add(frame);
            // A GIF frame without a delay is shown for 100 ms.
            int delay = decoder.getDelay(i) > 0 ? decoder.getDelay(i) : 100;
            delays.add(delay);
            duration += delay;
        }
        // An empty result gets one 1x1 frame of 100 ms, so duration is never zero and the modulo
        // in tick and frameAt cannot divide by zero.
        if (frames.isEmpty()) {
            frames.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            delays.add(100);
            duration = 100;
        }
        bitmap = frames.get(0);
    }

    /**
     * Subtracts the delays in order until the time falls inside a frame. With delays 100 and 200
     * and a time of 150, 150-100 leaves 50, then 50-200 is negative, which gives frame 1.
     */
    public Bitmap frameAt(int time) {
        int t = time % duration;
        for (int i = 0; i < frames.size(); i++) {
            t -= delays.get(i);
            if (t < 0) {
                return frames.get(i);
            }
        }
        return frames.get(frames.size() - 1);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setCallback(FrameDecoder.Transformable callback) {
        this.callback = callback;
    }

    public void start() {
        if (running || recycled) {
            return;
        }
        running = true;
        // Backdating startTime by currentTime resumes play from the paused position.
        startTime = SystemClock.uptimeMillis() - currentTime;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** A copy of the frame shown at the given time in ms. */
    public Bitmap getFrame(int time) {
        // Returns an immutable copy, so it is separate from the frames that recycle frees.
        return frameAt(time).copy(Bitmap.Config.ARGB_8888, false);
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        // Stops first, so no tick is left to hand out a freed bitmap.
        stop();
        recycled = true;
        for (Bitmap frame : frames) {
            frame.recycle();
        }
    }
}
