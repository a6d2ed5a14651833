/*
 * Drives its gesture from raw touch events: the event seen in state 0 stores the down point and
 * arms a one-shot Handler timeout, and each later event tests the distance rule and updates the
 * peak finger count, with a lift that still misses the rule failing. Success, reset and cancel all
 * purge the Handler, so the timeout cannot fail the gesture late.
 */
package app.gesture;

import android.os.Handler;
import android.view.MotionEvent;

/**
 * 按下后在 pressDelay 时间内，按设置的方向滑动超过阈值时识别成功（activate、end）；
 * 超时或抬起时仍未达到要求则调用 fail()。
 * 注：hasMovedBeyondThreshold 在手势移动时会一直执行，满足条件时需要清除handler的callbacks，
 * 避免再执行到longPressRunnable的run方法
 */
public class LongPressDetector extends BaseTouchDetector<LongPressDetector> {
    //按下后的等待时间，超时仍未识别到滑动则调用fail()
    private static final long DEFAULT_PRESS_DELAY = 800;
    //滑动阈值（最小移动距离）
    private static final long DEFAULT_MOVE_THRESHOLD = 160;
    //滑动方向,默认从左向右
    private static final int DEFAULT_DIRECTIONS = 1;
    //触控范围,默认单指
    private static final int DEFAULT_POINTER_MODE = 1;

    private long pressDelay = DEFAULT_PRESS_DELAY;
    private long moveThreshold = DEFAULT_MOVE_THRESHOLD;
    private int directions = DEFAULT_DIRECTIONS, pointerMode = DEFAULT_POINTER_MODE;
    private float downX, downY;
    /**
     * Peak finger count since touch-down; it only grows, so with pointerMode 1 a second finger
     * blocks recognition until the next press.
     */
    private int pointerCount;
    /**
     * Created lazily on the first press, so it posts to the Looper of the thread delivering that
     * event.
     */
    private Handler handler;

    /**
     * 检测滑动距离阈值
     * @param event
     */
    private boolean hasMovedBeyondThreshold(MotionEvent event) {
        // Bits 1, 2, 4 and 8 allow moves right, left, up and down; screen y grows downward, so up
        // is downY minus rawY. Example: downX 100 and rawX 300 give 200 > 160, so bit 1 succeeds,
        // while a move of exactly 160 does not.
        if (pointerCount  == pointerMode && (((directions & 1) != 0 && event.getRawX() - downX > moveThreshold) ||
                ((directions & 2) != 0 && downX - event.getRawX() > moveThreshold) ||
                ((directions & 4) != 0 && downY - event.getRawY() > moveThreshold) ||
                ((directions & 8) != 0 && event.getRawY() - downY > moveThreshold))) {
            // Drops the pending timeout before reporting success, so the runnable cannot call fail
            // afterwards.
            handler.removeCallbacksAndMessages(null);
            activate();
            end();
            return true;
        }

        return false;
    }

    private void handleUp(MotionEvent e) {
        if (!hasMovedBeyondThreshold(e)) {//没有移动
            fail();
        }
    }

    /**
     * 记录按下位置并延迟 pressDelay 执行 longPressRunnable。
     * @param event
     */
    private void startPress(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        begin();
        pointerCount = 1;
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(longPressRunnable, pressDelay);
    }

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            fail();
        }
    };

    @Override
    public void onReset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 状态为0时开始计时，状态为2时检测滑动并在ACTION_UP时结束检测。
     * @param motionEvent
     */
    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
        switch (getState()) {
            case 0:
                startPress(motionEvent);
                break;
            case 2:
                //检测滑动距离阈值
                hasMovedBeyondThreshold(motionEvent);
                // Counted after the distance test, so an event that adds a finger is still judged
                // with the previous count.
                int pointerCount = motionEvent.getPointerCount();
                if (pointerCount > this.pointerCount) {//多指触控，记录最多手指数量
                    this.pointerCount = pointerCount;
                }
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        handleUp(motionEvent);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置滑动方向
     * @param directions
     */
    public void setDirections(int directions) {
        // Bits combine, so 3 accepts a move either right or left.
        this.directions = directions;
    }

    /**
     * Must equal the peak finger count exactly; a larger count never matches.
     */
    public void setPointerMode(int pointerMode) {
        this.pointerMode = pointerMode;
    }
}
