/*
 * Zooms the view itself through its scaleX and scaleY, pivoting on the touch point. A
 * ScaleGestureDetector handles pinches and a GestureDetector handles single, double and long taps.
 * Every scale change goes through zoom, which clamps to the range 1 to MAX_SCALE. onTouchEvent
 * feeds each event to both detectors.
 */
package com.baijiayun.livebase.widgets.view.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that zooms: pinch to scale it (1 to 3 times) about the fingers, double tap to go back
 * and forth between 1 and 2 times; a single tap goes to the OnViewTapListener.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales relative to the current size: at 2.5 a pinch factor of 1.5 asks for 3.75,
                // which zoom clamps to 3.
                zoom(getScaleX() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This callback fires only once the detector has ruled out a double tap; with no
                // listener set, the tap is still consumed.
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1, and a view at 1 goes to 2.
                zoom(getScaleX() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    private void zoom(float scale, float focusX, float focusY) {
        // Clamping here covers both the pinch path and the double-tap path; a pinch that shrinks
        // below 1 stays at 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the later move and up events arrive and the
        // detectors can recognise taps and pinches.
        return true;
    }
}
