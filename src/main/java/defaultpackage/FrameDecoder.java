package defaultpackage;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

/** Hands out the bitmaps that the GIF decoder asks for (AnimatedImage). */
public class FrameDecoder implements GifDecoder.BitmapProvider {

    /** An item that shows the frames of an animation. */
    public interface Transformable {
        void setBitmap(Bitmap bitmap);
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // Each request gets a new bitmap; nothing is pooled.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        // A released bitmap is recycled at once, so the decoder must not use it afterwards.
        bitmap.recycle();
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    /**
     * Arrays are left to the garbage collector.
     */
    @Override
    public void release(byte[] bytes) {
    }

    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void release(int[] array) {
    }
}
