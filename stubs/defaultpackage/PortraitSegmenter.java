package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * Stand-in for the outside portrait segmentation (matting) service that cuts the person out of a
 * photo. No segmentation model runs here: the background is the pixels joined to the photo's border
 * whose colour is close to the border's usual colour (a flood fill from the border); they become
 * transparent and the rest is the person.
 */
public class PortraitSegmenter {
    /** The largest difference in any colour channel still counted as the background's colour. */
    public static final int TOLERANCE = 40;

    /** The photo with its background transparent, or null when no person is left. */
    public static Bitmap segment(Bitmap photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] border = new int[2 * (w + h)];
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (i < w || i >= pixels.length - w || i % w == 0 || i % w == w - 1) {
                border[count++] = i;
            }
        }
        // the border's usual colour: the median of each channel
        int[][] channels = new int[3][count];
        for (int k = 0; k < count; k++) {
            channels[0][k] = Color.red(pixels[border[k]]);
            channels[1][k] = Color.green(pixels[border[k]]);
            channels[2][k] = Color.blue(pixels[border[k]]);
        }
        for (int[] channel : channels) {
            Arrays.sort(channel);
        }
        int background = Color.rgb(channels[0][count / 2], channels[1][count / 2], channels[2][count / 2]);

        boolean[] cleared = new boolean[pixels.length];
        int[] stack = new int[pixels.length];
        int top = 0;
        for (int k = 0; k < count; k++) {
            if (!cleared[border[k]] && close(pixels[border[k]], background)) {
                cleared[border[k]] = true;
                stack[top++] = border[k];
            }
        }
        int left = pixels.length - top;
        while (top > 0) {
            int i = stack[--top];
            int[] next = {i % w > 0 ? i - 1 : -1, i % w < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : next) {
                if (n >= 0 && n < pixels.length && !cleared[n] && close(pixels[n], background)) {
                    cleared[n] = true;
                    stack[top++] = n;
                    left--;
                }
            }
        }
        if (left == 0) {
            return null;
        }
        for (int i = 0; i < pixels.length; i++) {
            if (cleared[i]) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static boolean close(int color, int background) {
        return Math.abs(Color.red(color) - Color.red(background)) <= TOLERANCE
                && Math.abs(Color.green(color) - Color.green(background)) <= TOLERANCE
                && Math.abs(Color.blue(color) - Color.blue(background)) <= TOLERANCE;
    }
}
