/*
 * Draws an image span whose picture is centred on the middle of the line's text rather than
 * sitting on the baseline. Only the drawing offset changes: the Drawable's bounds are used as they
 * are.
 */
package app.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in text, centred on the line's text height.
 */
public class AlignedImageSpan extends ImageSpan {

    /**
     * The default alignment for callers. draw below ignores it and centres the image.
     */
    public static final int ALIGNMENT = ALIGN_BASELINE;

    public AlignedImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The text's middle is y plus half of ascent plus descent. For y = 100, ascent = -40,
        // descent = 10, that middle is 85, so a 20-pixel-high drawable gets transY = 75 and spans
        // 75 to 95. Both halvings are integer divisions.
        int transY = y + (metrics.descent + metrics.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translation from moving whatever the canvas draws next on this
        // line.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
