package app.gesture;

import android.view.MotionEvent;

/**
 * A touch gesture detector with a state: 0 undetermined, 1 failed, 2 began, 4 active, 5 ended.
 * Subclasses read the touch events in {@link #onTouchEvent(MotionEvent)} and move the state on.
 */
public abstract class BaseTouchDetector<T> {

    public static final int STATE_UNDETERMINED = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_BEGAN = 2;
    public static final int STATE_ACTIVE = 4;
    public static final int STATE_END = 5;

    private int state = STATE_UNDETERMINED;

    public int getState() {
        return state;
    }

    public void onTouchEvent(MotionEvent event) {
    }

    public void onReset() {
    }

    public void onCancel() {
    }

    /** Back to undetermined, ready for the next gesture. */
    public final void reset() {
        onReset();
        state = STATE_UNDETERMINED;
    }

    protected final void begin() {
        if (state == STATE_UNDETERMINED) {
            state = STATE_BEGAN;
        }
    }

    protected final void activate() {
        if (state == STATE_UNDETERMINED || state == STATE_BEGAN) {
            state = STATE_ACTIVE;
        }
    }

    protected final void end() {
        if (state == STATE_BEGAN || state == STATE_ACTIVE) {
            state = STATE_END;
        }
    }

    protected final void fail() {
        if (state == STATE_UNDETERMINED || state == STATE_BEGAN || state == STATE_ACTIVE) {
            state = STATE_FAILED;
        }
    }
}
