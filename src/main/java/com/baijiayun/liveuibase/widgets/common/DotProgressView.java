/*
 * Each onDraw paints three dots across the width, advances the lit index and, while the view is
 * VISIBLE, asks for another draw in 300 ms, so the drawing itself drives the animation.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots, one of them lit in turn while the view is shown (work in progress).
 */
public class DotProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;

    public DotProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is the smaller of a sixth of the width and half the height, drawn at 60%; for
        // 60×20 px, the centres fall at 10, 30 and 50 and the radius is 6.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? 0xFF1E5EFF : 0xFFB0B8C4);
            canvas.drawCircle(getWidth() / 6f * (2 * i + 1), getHeight() / 2f, radius * 0.6f, paint);
        }
        lit = (lit + 1) % 3;
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(300);
        }
    }
}
