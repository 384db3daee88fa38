package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker implements LabelElement {

    /**
     * The upper limit on the sticker width while scaling. The lower limit is LabelMetrics.minWidth.
     */
    public static final float MAX_WIDTH = StickerSize.baseWidth * 1.5f;

    public final static float padding = ScreenUtils.dp2px(AppContextHolder.getContext(), 8f);

    public final static float cornerRadius = ScreenUtils.dp2px(AppContextHolder.getContext(), 4f);
    public static final int TYPE_STRING = 0;
    public static final int TYPE_PAINT = 1;
    public static final int TYPE_SHADOW = 2;
    private static final int DEFAULT_COLOR = Color.rgb(0, 0, 0);
    private static final float DEFAULT_TEXT_SIZE_SP = 0;
    private static final float DEFAULT_PADDING = ScreenUtils.dp2px(AppContextHolder.getContext(), DEFAULT_TEXT_SIZE_SP);
    private static final float DEFAULT_MLP = ScreenUtils.dp2px(AppContextHolder.getContext(), DEFAULT_TEXT_SIZE_SP);
    private static final float DEFAULT_LLP = ScreenUtils.dp2px(AppContextHolder.getContext(), 5f);
    /**
     * Screen width less a fixed margin. This value scales together with the sticker.
     */
    public float maxTextWidth = ScreenUtils.getScreenWidth(AppContextHolder.getContext()) - ScreenUtils.dp2px(AppContextHolder.getContext(), DEFAULT_PADDING_SETTING);
    public TextPaint paint;
    public TextPaint measurePaint;
    public StaticLayout layout;
    public Matrix rotateMatrix;
    public RectF textBounds;
    public SpannableString text;
    public RectF topLeftHandle;
    public RectF bottomRightHandle;
    public RectF topHandle = new RectF();
    public RectF topRightHandle = new RectF();
    public RectF frame = new RectF();
    public RectF bottomHandle = new RectF();
    public float roundRadius = cornerRadius;
    public float scaledPadding = padding;
    public float rotation = 0;
    public int textColor = Color.WHITE;
    public int styleType = TYPE_STRING;
    public Paint backPaint;
    public Bitmap bitmap;
    public Canvas canvas;
    public RectF displayRect = new RectF();

    public TextSticker(String text, float x, float y, int color) {
        // With null text every field stays null except the preset rectangles, so any later call on
        // such an instance will fail.
        if (null == text) return;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextSize(ScreenUtils.sp2px(AppContextHolder.getContext(), 32f));
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.FILL);
        this.text = new SpannableString(text);
        textBounds = new RectF();
        bottomRightHandle = new RectF();
        topLeftHandle = new RectF();
        rotateMatrix = new Matrix();
        initMeasurePaint();
        layoutText(x, y);
        // Applying the style rebuilds the bitmap, recentered on the bounds that layoutText just
        // computed.
        applyStyle(color, TYPE_STRING, text);
    }

    private static final float DEFAULT_PADDING_SETTING = 40;

    /**
     * Scale the text
     *
     * @param scaleFactor scale factor
     */
    @Override
    public void scaleBy(float scaleFactor) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleFactor, scaleFactor, textBounds.centerX(), textBounds.centerY());
        RectF ret = new RectF();
        matrix.mapRect(ret, textBounds);

        //Limit the scaling range
        if (ret.width() < LabelMetrics.minWidth || ret.width() > MAX_WIDTH) {
            // Rejected scales change nothing: the text size, padding, radius and bitmap all keep
            // their previous values, so repeated small gestures cannot push past the limits.
            return;
        }

        //Scale the values
        scaledPadding *= scaleFactor;
        roundRadius *= scaleFactor;
        paint.setTextSize(paint.getTextSize() * scaleFactor);
        // The wrap width grows with the text size, so a scaled sticker breaks its lines at the
        // same places as before.
        maxTextWidth *= scaleFactor;

        float textWidth = StaticLayout.getDesiredWidth(text, paint);
        //Reset the line width
        if (textWidth > maxTextWidth) {
            textWidth = maxTextWidth;
        }
        //Add a margin of 1px of error
        layout = new StaticLayout(text, paint,
                (int) (textWidth + 1), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        // The bounds come from mapping the old rectangle, not from the new layout, so the bitmap
        // keeps the sticker's aspect ratio even though the text was re-measured.
        textBounds = ret;
        updateHandles();
        displayRect.set(textBounds);

        // When the text holds such characters, the bitmap is left as it was. In refresh, that
        // bitmap comes from updateLayout.
        if (containsInvalidChar()) return;
        if (null != bitmap) {
            bitmap.recycle();
        }
        // The cast truncates, so widths below one pixel would reach createBitmap as zero. Here the
        // minWidth check above is what keeps the width up. The height has no such guard.
        bitmap = Bitmap.createBitmap((int) textBounds.width(),
                (int) textBounds.height(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, textBounds.width(), textBounds.height()),
                roundRadius, roundRadius, backPaint);
        // The layout is drawn inset by scaledPadding on both axes, so the text sits inside the padding
        // that was added around it in textBounds.
        canvas.translate(scaledPadding, scaledPadding);
        layout.draw(canvas);
    }

    public final void initMeasurePaint() {
        measurePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        measurePaint.setAntiAlias(true);
        measurePaint.setColor(Color.WHITE);
        measurePaint.setTextSize(ScreenUtils.sp2px(AppContextHolder.getContext(), 32f));
    }

    public final void updateLayout() {
        // measurePaint takes the text size that scaleBy gave paint, and the padding and radius
        // follow scaleBy too, so the bitmap matches the bounds that refresh computes. As in
        // layoutText, one pixel is added so a fractional width does not wrap.
        measurePaint.setTextSize(paint.getTextSize());
        int textWidth = (int) (StaticLayout.getDesiredWidth(text, measurePaint) + 1);
        if (textWidth > maxTextWidth) {
            textWidth = (int) maxTextWidth;
        }
        StaticLayout sl = new StaticLayout(text, measurePaint, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        int textHeight = sl.getHeight();
        int w = Math.max(1, textWidth);
        int h = Math.max(1, textHeight);
        if (null != bitmap) bitmap.recycle();
        // The bitmap is the text size plus scaledPadding on each side. For example, 200x80
        // text with 24px padding gives a 248x128 bitmap.
        bitmap = Bitmap.createBitmap(w + (int) (2 * scaledPadding), h + (int) (2 * scaledPadding), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawRoundRect(new RectF(0, 0, w + (int) (2 * scaledPadding), h + (int) (2 * scaledPadding)), roundRadius, roundRadius, backPaint);
        c.translate(scaledPadding, scaledPadding);
        sl.draw(c);
    }

    public final boolean containsInvalidChar() {
        int count = text.length();
        for (int i = 0; i < count; i++) {
            if (isInvalidChar(text.charAt(i))) return true;
        }
        return false;
    }

    // True for characters outside the ranges allowed in XML text, such as surrogate halves
    public final boolean isInvalidChar(char t) {
        return t != '\0' && t != '\t' && t != '\n' && t != '\r' && (t < ' ' || t > '\uD7FF') &&
                (t < '\uE000' || t > '\uFFFD') && (t < 0x10000 || t > 0x10FFFF);
    }

    public RectF getTopRightHandle() {
        return topRightHandle;
    }

    @Override
    public float getAngle() {
        return rotation;
    }

    @Override
    public RectF getBottomHandle() {
        return bottomHandle;
    }

    @Override
    public RectF getTopHandle() {
        return topHandle;
    }

    @Override
    public RectF getScaleHandle() {
        return bottomRightHandle;
    }

    /**
     * Move the sticker
     *
     * @param x translation along the x axis
     * @param y translation along the y axis
     */
    @Override
    public void translate(float x, float y) {
        // Only the corner handles and rectangles are moved. The bitmap is drawn at the bounds, so
        // it does not need to be rebuilt.
        textBounds.offset(x, y);
        bottomRightHandle.offset(x, y);
        topLeftHandle.offset(x, y);
        displayRect.offset(x, y);
    }

    /**
     * Add to the rotation angle
     *
     * @param rotation angle to add
     */
    @Override
    public void rotateBy(float rotation) {
        this.rotation += rotation;
    }

    /**
     * Get the data to be drawn
     *
     * @return bitmap
     */
    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getType() {
        // A fixed type code that callers use to tell text stickers apart from other items.
        return 2;
    }

    @Override
    public RectF getBounds() {
        return textBounds;
    }

    public RectF getFrame() {
        return frame;
    }

    public RectF getCropRect() {
        // Text stickers are not cropped, so this always returns null and the crop setters have no
        // effect.
        return null;
    }

    public void setCropOffset(float offset) {
    }

    public void setOffsetX(float fx) {
    }

    public float getOffsetX() {
        return 0;
    }

    public float getScale() {
        return 0;
    }

    public void setRatio(float ratio) {
    }

    @Override
    public void setSelected(boolean selected) {
    }

    public void setOffsetY(float fy) {
    }

    /**
     * Lay out the text around the given center point
     */
    public void layoutText(float left, float top) {
        float textWidth = StaticLayout.getDesiredWidth(text, paint);
        // Check if the text width is greater than the maximum text width, then limit the text width to the maximum text width
        if (textWidth > maxTextWidth) {
            textWidth = maxTextWidth;
        }
        // Create a new StaticLayout object and set the text width to the calculated text width
        // Alignment.ALIGN_CENTER centers the text
        layout = new StaticLayout(text, paint,
                (int) (textWidth + 1), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        final float textHeight = layout.getHeight();
        // The given point becomes the center. The bounds extend half the text size plus scaledPadding of
        // padding on each side.
        textBounds.left = left - textWidth / 2 - scaledPadding;
        textBounds.top = top - textHeight / 2 - scaledPadding;
        textBounds.right = textBounds.left + textWidth + 2 * scaledPadding;
        textBounds.bottom = textBounds.top + textHeight + 2 * scaledPadding;
        updateHandles();
        displayRect.set(textBounds);
    }

    public final void updateHandles() {
        // Each handle is a square of twice handleSize centered on its corner of the bounds.
        bottomRightHandle.left = textBounds.right - LabelMetrics.handleSize;
        bottomRightHandle.top = textBounds.bottom - LabelMetrics.handleSize;
        bottomRightHandle.right = textBounds.right + LabelMetrics.handleSize;
        bottomRightHandle.bottom = textBounds.bottom + LabelMetrics.handleSize;

        topLeftHandle.left = textBounds.left - LabelMetrics.handleSize;
        topLeftHandle.top = textBounds.top - LabelMetrics.handleSize;
        topLeftHandle.right = textBounds.left + LabelMetrics.handleSize;
        topLeftHandle.bottom = textBounds.top + LabelMetrics.handleSize;
    }

    public String getText() {
        return text.toString();
    }

    /**
     * Scale and rotate around the center following a touch moved from one point to another
     *
     * @param moveX   previous touch x
     * @param moveY   previous touch y
     * @param doublex current touch x
     * @param doubley current touch y
     */
    @Override
    public void dragScaleHandle(float moveX, float moveY, float doublex, float doubley) {
        float cx = textBounds.centerX();
        float cy = textBounds.centerY();
        float x1 = moveX - cx;
        float y1 = moveY - cy;
        float x2 = doublex - cx;
        float y2 = doubley - cy;
        double dist1 = Math.sqrt(x1 * x1 + y1 * y1);
        double dist2 = Math.sqrt(x2 * x2 + y2 * y2);
        // The ratio of the two touch distances from the center becomes the scale. A touch at the
        // center makes dist1 zero and the ratio infinite or NaN; scale() then rejects it by its
        // width limits.
        float scale = (float) (dist2 / dist1);
        //The absolute rotation angle should be used as the reference x-axis
        float cx1 = cx + 1;
        double angle1 = GeometryUtil.getAngle(cx, cy, moveX, moveY, cx1, cy);
        double angle2 = GeometryUtil.getAngle(cx, cy, doublex, doubley, cx1, cy);
        int dadr = GeometryUtil.getQuadrant(x1, y1);
        int sadr = GeometryUtil.getQuadrant(x2, y2);
        // The unsigned angle is negated in quadrants 1 and 2 to turn it into a signed angle before
        // the two are subtracted.
        if (sadr == 1 || sadr == 2) {
            angle2 = -angle2;
        }
        if (dadr == 1 || dadr == 2) {
            angle1 = -angle1;
        }
        float deltaAngle = (float) (angle2 - angle1);
        // Scaling runs before rotating. scale() may reject the factor, but the rotation is still
        // applied.
        scaleBy(scale);
        rotateBy(deltaAngle);
    }

    @Override
    public void placeAt(RectF rect, float dx, float dy) {
        textBounds.left = rect.left - dx;
        textBounds.right = rect.right - dx;
        textBounds.top = rect.top - dy;
        textBounds.bottom = rect.bottom - dy;
        updateHandles();
    }

    @Override
    public Matrix getMatrix() {
        // The angle is negated and the pivot is the current center, so the matrix has to be
        // rebuilt after every move or scale.
        rotateMatrix.setRotate(-rotation, textBounds.centerX(), textBounds.centerY());
        return rotateMatrix;
    }

    @Override
    public RectF getDeleteHandle() {
        return topLeftHandle;
    }

    /**
     * Apply style to the text
     *
     * @param styleType
     */
    public void applyStyle(int textColor, int styleType, final String textTemp) {
        this.styleType = styleType;
        this.textColor = textColor;
        // The text is replaced before the colors are applied, so refresh below measures the new
        // string.
        this.text = new SpannableString(textTemp);
        switch (this.styleType) {
            case TYPE_STRING:
                paint.setColor(this.textColor);
                measurePaint.setColor(this.textColor);
                backPaint.setColor(Color.TRANSPARENT);//transparent
                break;
            case TYPE_PAINT:
                // Filled style puts the chosen color behind the text, and the text takes black or
                // white so it still contrasts with the fill.
                if (this.textColor == Color.WHITE) {
                    paint.setColor(Color.BLACK);//kuro
                    measurePaint.setColor(Color.BLACK);//kuro
                } else {
                    paint.setColor(Color.WHITE);//シロ
                    measurePaint.setColor(Color.WHITE);//シロ
                }
                backPaint.setColor(this.textColor);
                break;
            case TYPE_SHADOW:
                paint.setColor(this.textColor);
                measurePaint.setColor(this.textColor);
                backPaint.setColor(AppContextHolder.getContext().getResources().getColor(R.color.sub_item_play));
                break;
            case 3:
                paint.setColor(this.textColor);
                measurePaint.setColor(this.textColor);
                backPaint.setColor(AppContextHolder.getContext().getResources().getColor(R.color.txt_default));
                break;
            default:
                break;
        }
        // refresh keeps the current center and rebuilds the bounds, handles and bitmap around the
        // new text.
        refresh(true);
    }

    @Override
    public RectF getDisplayRect() {
        return displayRect;
    }

    @Override
    public void onDestroy() {
        // After this the bitmap field still points to the recycled bitmap and must not be drawn.
        if (null != bitmap) {
            bitmap.recycle();
        }
    }

    public final void refresh(boolean isRelimit) {
        // If the text contains illegal characters, recalculate the layout
        if (containsInvalidChar()) {
            // updateLayout draws with measurePaint. Its bitmap is the one kept, because the
            // rendering further down returns early for such text.
            updateLayout();
        }
        float textWidth = StaticLayout.getDesiredWidth(text, paint);
        // If the text width is greater than the maximum text width, set the text width to the maximum text width
        if (textWidth > maxTextWidth) {
            textWidth = maxTextWidth;
        }
        // As in layoutText and scaleBy, one pixel is added so a fractional width does not wrap.
        layout = new StaticLayout(text, paint, (int) (textWidth + 1),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        final float textHeight = layout.getHeight();
        float cx = textBounds.centerX();
        float cy = textBounds.centerY();
        textBounds.left = cx - textWidth / 2 - scaledPadding;
        textBounds.top = cy - textHeight / 2 - scaledPadding;
        textBounds.right = textBounds.left + textWidth + 2 * scaledPadding;
        textBounds.bottom = textBounds.top + textHeight + 2 * scaledPadding;
        updateHandles();
        displayRect.set(textBounds);

        if (containsInvalidChar()) return;
        if (null != bitmap) {
            bitmap.recycle();
        }
        // Clamped to at least one pixel so that createBitmap never receives a zero size.
        int w = Math.max(1, (int) textBounds.width());
        int h = Math.max(1, (int) textBounds.height());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawRoundRect(new RectF(0, 0, w, h), roundRadius, roundRadius, backPaint);
        canvas.translate(scaledPadding, scaledPadding);
        layout.draw(canvas);
    }
}
