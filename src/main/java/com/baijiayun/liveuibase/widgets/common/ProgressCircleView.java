/*
 * Draws a stroked arc whose sweep is 360 degrees times the ratio. setRatio stores the value and
 * invalidates the view, and onDraw sizes the stroke from the current width.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to a ratio (0 to 1), clockwise from the top.
 */
public class ProgressCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float ratio;

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1E5EFF);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by one stroke on each side: width 200 gives stroke 20 and an oval from
        // 20 to 180, and a ratio of 0.25 sweeps 90 degrees.
        canvas.drawArc(stroke, stroke, getWidth() - stroke, getHeight() - stroke, -90, 360 * ratio, false, paint);
    }
}
