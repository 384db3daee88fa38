package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A bitmap sticker (type 1): a brush erases its pixels or paints them back from the original, and
 * a colour filter (ContainerView.buildColorFilter) adjusts it.
 */
public class StickerItem extends CropLayer {
    public static final int PAINT_ERASE = 0;
    public static final int PAINT_RESTORE = 1;
    /** How far from a corner a touch still takes its handle. */
    public static float handleDeviation = CropLayer.handleSize;

    public final Bitmap source;
    public final Canvas canvas;
    public final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path stroke = new Path();
    public int paintMode = PAINT_ERASE;
    public boolean showSrc;
    public FilterParams params = new FilterParams();

    public StickerItem(RectF bounds, Bitmap bitmap, CropConfig config) {
        // The brush paints on a mutable ARGB_8888 copy, so source stays untouched for restoring
        // and for showSrc.
        super(bounds, 1f, bitmap.copy(Bitmap.Config.ARGB_8888, true), config);
        source = bitmap;
        // Draws into the copy held in this.bitmap, never into source.
        canvas = new Canvas(this.bitmap);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        // Default brush width is 20 dp.
        setPaintStyle(20);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Bitmap getBitmap() {
        return showSrc ? source : bitmap;
    }

    /** The bottom-left corner. */
    @Override
    public RectF getSettingHandle() {
        return new RectF(cropRect.left - handleSize, cropRect.bottom - handleSize, cropRect.left + handleSize,
                cropRect.bottom + handleSize);
    }

    /** Bitmap pixels per screen pixel. */
    public final float bitmapScale() {
        // For example, a 1000 px wide bitmap shown 500 px wide gives 2.
        return bitmap.getWidth() / cropRect.width();
    }

    /** Starts a stroke at a point relative to the sticker's top-left corner, in screen pixels. */
    public void beginCrop(float x, float y) {
        stroke.reset();
        // Screen offsets are scaled to bitmap pixels because the path is drawn on the bitmap's own
        // canvas.
        stroke.moveTo(x * bitmapScale(), y * bitmapScale());
    }

    public void moveCrop(float fromX, float fromY, float toX, float toY) {
        float scale = bitmapScale();
        stroke.lineTo(toX * scale, toY * scale);
        // A per-stroke copy keeps the scaled width, shader and xfermode off the shared brush.
        Paint paint = new Paint(brush);
        // Scaled like the path, so the stroke looks brush-wide on screen.
        paint.setStrokeWidth(brush.getStrokeWidth() * scale);
        if (paintMode == PAINT_RESTORE) {
            // Source and the copy share one pixel grid, so SRC writes each covered pixel back from
            // the same spot in source.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            // CLEAR makes every covered pixel fully transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // The whole path since beginCrop is redrawn on every move; CLEAR and SRC give the same
        // pixels when repeated.
        canvas.drawPath(stroke, paint);
    }

    public void endCrop() {
        stroke.reset();
    }

    /** The brush radius on screen. */
    public float getRadius() {
        return brush.getStrokeWidth() / 2;
    }

    /** PAINT_ERASE or PAINT_RESTORE. */
    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    /** The brush width in dp. */
    public void setPaintStyle(int widthDp) {
        brush.setStrokeWidth(ResourceUtil.toPixels(AppContextHolder.getContext(), widthDp));
    }

    /** Shows the original bitmap instead of the painted one. */
    public void setShowSrc(boolean showSrc) {
        this.showSrc = showSrc;
    }

    public boolean isOriginal() {
        // True for a fresh sticker, whose FilterParams start at these values; floats are compared
        // exactly.
        return params.hue == 0 && params.saturation == 1 && params.scale == 1 && params.alpha == 0;
    }

    public FilterParams getParams() {
        return params;
    }

    /** Hue rotation in degrees, saturation, RGB scale and transparency (0 opaque, 1 invisible). */
    public static class FilterParams {
        public float hue = 0;
        public float saturation = 1;
        public float scale = 1;
        public float alpha = 0;
    }
}
