/*
 * Renders an animated text layer one character at a time, either from glyph shapes stored in the
 * composition or with a platform Typeface. The constructor creates the text animation plus any
 * optional fill color, stroke color, stroke width and tracking animations, and registers this
 * layer as their listener. drawLayer resolves colors, alpha and stroke width from those animations
 * or from the current DocumentData, then picks the glyph-path or the typeface route. Both routes
 * draw each character at the canvas origin and then translate the canvas by its advance plus
 * tracking. Glyph paths are built once per FontCharacter and cached in contentsMap.
 */
package defaultpackage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextLayer extends BaseLayer {

    // Holds a single character, since characters are measured and drawn one at a time.
    public final char[] charBuffer = new char[1];
    /**
     * Scratch objects reused on every draw; matrix is overwritten for each glyph path in
     * drawGlyph.
     */
    public final RectF rectF = new RectF();
    public final Matrix matrix = new Matrix();
    /**
     * The style is fixed at construction; drawPath and drawChars rely on strokePaint reporting
     * STROKE so they can skip zero-width strokes.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setStyle(Style.FILL);
    }};
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG) {{
        setStyle(Style.STROKE);
    }};
    /**
     * Cache of built paths per character, filled lazily by getGlyphPaths and never cleared.
     */
    public final Map<FontCharacter, List<PathContent>> contentsMap = new HashMap<>();

    public final LottieDrawable lottieDrawable;
    public final LottieComposition composition;
    public final TextKeyframeAnimation textAnimation;

    /**
     * Each optional animation stays null when the text properties do not define it, and drawLayer
     * then falls back to the DocumentData value.
     */
    @Nullable
    public KeyframeAnimation<Integer, Integer> colorAnimation;
    @Nullable
    public KeyframeAnimation<Integer, Integer> strokeColorAnimation;
    @Nullable
    public KeyframeAnimation<Float, Float> strokeWidthAnimation;
    @Nullable
    public KeyframeAnimation<Float, Float> trackingAnimation;

    public TextLayer(LottieDrawable lottieDrawable, Layer layerModel) {
        super(lottieDrawable, layerModel);
        this.lottieDrawable = lottieDrawable;
        this.composition = layerModel.getComposition();

        // The text animation is always created and listened to; the four below are created only
        // when textProperties and the matching property are present.
        textAnimation = layerModel.getText().createAnimation();
        textAnimation.addUpdateListener(this);
        addAnimation(textAnimation);

        AnimatableTextProperties textProperties = layerModel.getTextProperties();
        if (textProperties != null && textProperties.fillColor != null) {
            colorAnimation = textProperties.fillColor.createAnimation();
            colorAnimation.addUpdateListener(this);
            addAnimation(colorAnimation);
        }
        if (textProperties != null && textProperties.strokeColor != null) {
            strokeColorAnimation = textProperties.strokeColor.createAnimation();
            strokeColorAnimation.addUpdateListener(this);
            addAnimation(strokeColorAnimation);
        }
        if (textProperties != null && textProperties.strokeWidth != null) {
            strokeWidthAnimation = textProperties.strokeWidth.createAnimation();
            strokeWidthAnimation.addUpdateListener(this);
            addAnimation(strokeWidthAnimation);
        }
        if (textProperties != null && textProperties.tracking != null) {
            trackingAnimation = textProperties.tracking.createAnimation();
            trackingAnimation.addUpdateListener(this);
            addAnimation(trackingAnimation);
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Every exit below restores this save, including the early return for a missing font, so
        // the translations made while drawing characters do not leak past this layer.
        canvas.save();
        // In typeface mode the parent matrix goes on the canvas; in glyph mode it is applied to
        // each path in drawGlyph instead.
        if (!lottieDrawable.useTextGlyphs()) {
            canvas.setMatrix(parentMatrix);
        }

        DocumentData documentData = textAnimation.getValue();
        Font font = composition.getFonts().get(documentData.fontName);
        // A font name absent from the composition draws nothing for this frame.
        if (font == null) {
            canvas.restore();
            return;
        }

        if (colorAnimation != null) {
            fillPaint.setColor(colorAnimation.getValue());
        } else {
            fillPaint.setColor(documentData.fillColor);
        }

        if (strokeColorAnimation != null) {
            strokePaint.setColor(strokeColorAnimation.getValue());
        } else {
            strokePaint.setColor(documentData.strokeColor);
        }

        int opacity = this.transform.getOpacity().getValue();
        // Opacity from 0 to 100 is mapped to paint alpha from 0 to 255 with integer division; for
        // example, 50 gives 12750 / 100 = 127. Setting alpha after the color overrides the color's
        // own alpha.
        int alpha = (opacity * 255 / 100);
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);

        // An animated width is used as it is. The static width is scaled by density and by the
        // parent matrix scale; for example, width 2, density 3 and scale 1.5 give 9.
        if (strokeWidthAnimation != null) {
            strokePaint.setStrokeWidth(strokeWidthAnimation.getValue());
        } else {
            float textScale = Utils.getScale(parentMatrix);
            strokePaint.setStrokeWidth((float) (documentData.strokeWidth * Utils.getDensity() * textScale));
        }

        if (lottieDrawable.useTextGlyphs()) {
            drawTextWithPath(documentData, parentMatrix, font, canvas);
        } else {
            drawTextWithoutPath(documentData, font, parentMatrix, canvas);
        }

        canvas.restore();
    }

    public final void drawTextWithPath(DocumentData documentData, Matrix parentMatrix, Font font, Canvas canvas) {
        // Glyph shapes are scaled by size / 100; for example, size 24 gives 0.24.
        float fontScale = (float) documentData.size / 100f;
        float parentScale = Utils.getScale(parentMatrix);

        String text = documentData.text;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            int characterHash = FontCharacter.generateHash(c, font.getFamily(), font.getStyle());
            FontCharacter character = composition.getCharacters().get(characterHash);
            // Characters with no glyph in the composition are skipped without advancing the
            // canvas.
            if (character == null) {
                continue;
            }

            drawGlyph(character, parentMatrix, fontScale, documentData, canvas);
            // The advance is glyph width × fontScale × density × parent scale, plus (tracking / 10
            // + animated tracking) × parent scale. For example, width 50, size 24, density 2,
            // scale 1 and tracking 20 give 24 + 2 = 26.
            float tx = (float) character.getWidth() * fontScale * Utils.getDensity() * parentScale;
            float spacing = documentData.tracking / 10f;
            if (trackingAnimation != null) {
                spacing += trackingAnimation.getValue();
            }
            canvas.translate(tx + spacing * parentScale, 0);
        }
    }

    public final void drawTextWithoutPath(DocumentData documentData, Font font, Matrix parentMatrix, Canvas canvas) {
        float parentScale = Utils.getScale(parentMatrix);
        Typeface typeface = lottieDrawable.getTypeface(font.getFamily(), font.getStyle());
        // Without a typeface nothing is drawn; drawLayer still restores the canvas.
        if (typeface == null) {
            return;
        }
        String text = documentData.text;
        // A text delegate may substitute the displayed string before it is measured and drawn.
        TextDelegate textDelegate = lottieDrawable.getTextDelegate();
        if (textDelegate != null) {
            text = textDelegate.getTextInternal(text);
        }

        fillPaint.setTypeface(typeface);
        fillPaint.setTextSize((float) (documentData.size * Utils.getDensity()));
        // The stroke paint copies the fill paint's typeface and size so the outline and the fill
        // trace the same glyph.
        strokePaint.setTypeface(fillPaint.getTypeface());
        strokePaint.setTextSize(fillPaint.getTextSize());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            drawCharacter(c, documentData, canvas);
            charBuffer[0] = c;
            // The width is measured with the fill paint after drawing, reusing the charBuffer slot
            // that drawCharacter already filled.
            float charWidth = fillPaint.measureText(charBuffer, 0, 1);
            float spacing = documentData.tracking / 10f;
            if (trackingAnimation != null) {
                spacing += trackingAnimation.getValue();
            }
            canvas.translate(charWidth + spacing * parentScale, 0);
        }
    }

    public final void drawGlyph(FontCharacter character, Matrix parentMatrix, float fontScale, DocumentData documentData,
                           Canvas canvas) {
        List<PathContent> contents = getGlyphPaths(character);
        for (int j = 0; j < contents.size(); j++) {
            Path path = contents.get(j).getPath();
            path.computeBounds(rectF, false);
            matrix.set(parentMatrix);
            // Pre-operations apply in reverse order: path points are first scaled by fontScale,
            // then shifted by -baselineShift × density on y, then mapped by the parent matrix.
            matrix.preTranslate(0, (float) -documentData.baselineShift * Utils.getDensity());
            matrix.preScale(fontScale, fontScale);
            path.transform(matrix);
            // With strokeOverFill the stroke is painted last and lies on top of the fill;
            // otherwise the fill is painted over the stroke where they overlap.
            if (documentData.strokeOverFill) {
                drawPath(path, fillPaint, canvas);
                drawPath(path, strokePaint, canvas);
            } else {
                drawPath(path, strokePaint, canvas);
                drawPath(path, fillPaint, canvas);
            }
        }
    }

    public final void drawPath(Path path, Paint paint, Canvas canvas) {
        // Skips paints whose color is Color.TRANSPARENT and strokes of width 0, which Android
        // would otherwise draw as hairlines.
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        if (paint.getStyle() == Paint.Style.STROKE && paint.getStrokeWidth() == 0) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    public final void drawCharacter(char character, DocumentData documentData, Canvas canvas) {
        charBuffer[0] = character;
        if (documentData.strokeOverFill) {
            drawChars(charBuffer, fillPaint, canvas);
            drawChars(charBuffer, strokePaint, canvas);
        } else {
            drawChars(charBuffer, strokePaint, canvas);
            drawChars(charBuffer, fillPaint, canvas);
        }
    }

    public final void drawChars(char[] charArray, Paint paint, Canvas canvas) {
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        if (paint.getStyle() == Paint.Style.STROKE && paint.getStrokeWidth() == 0) {
            return;
        }
        // Draws one character at the origin; its position comes from the canvas translations made
        // by the caller's loop.
        canvas.drawText(charArray, 0, 1, 0, 0, paint);
    }

    public final List<PathContent> getGlyphPaths(FontCharacter character) {
        // The cache is keyed by the FontCharacter. The first request builds one PathContent per
        // shape group and stores the list; later requests return that same list.
        if (contentsMap.containsKey(character)) {
            return contentsMap.get(character);
        }
        List<ShapeGroup> shapes = character.getShapes();
        int size = shapes.size();
        List<PathContent> contents = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ShapeGroup sg = shapes.get(i);
            contents.add(new PathContent(lottieDrawable, this, sg));
        }
        contentsMap.put(character, contents);
        return contents;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        // The base layer handles the property first. Text-specific properties are then matched by
        // identity to their animation, and the callback goes no further here if that animation was
        // never created.
        super.addValueCallback(property, callback);
        if (property == PropertyKeys.LOTTIE_COLOR) {
            if (colorAnimation != null) {
                colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
            }
        } else if (property == PropertyKeys.LOTTIE_STROKE_COLOR) {
            if (strokeColorAnimation != null) {
                strokeColorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
            }
        } else if (property == PropertyKeys.LOTTIE_STROKE_WIDTH) {
            if (strokeWidthAnimation != null) {
                strokeWidthAnimation.setValueCallback((LottieValueCallback<Float>) callback);
            }
        } else if (property == PropertyKeys.LOTTIE_TRACKING) {
            if (trackingAnimation != null) {
                trackingAnimation.setValueCallback((LottieValueCallback<Float>) callback);
            }
        }
    }
}
