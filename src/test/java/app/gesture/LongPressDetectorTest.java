/*
 * Feeds hand-built touch events into LongPressDetector and reads its state after each one.
 * Robolectric's paused main looper is advanced with idleFor, which lets the detector's pending
 * timeout fire on demand. Each test runs down-then-move or down-then-up sequences and checks
 * whether the gesture ends, stays begun or fails. reset returns one detector to a fresh state so
 * the next sequence can reuse it.
 */
package app.gesture;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LongPressDetectorTest {

    /**
     * Builds a single-pointer event at (x, y) stamped with the current uptime, hands it over and
     * recycles it, so the detector has to be done with the event by the time onTouchEvent returns.
     */
    private static void touch(LongPressDetector detector, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        detector.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeInTheSetDirectionWithinTheDelaySucceeds() {
        LongPressDetector detector = new LongPressDetector();
        touch(detector, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(BaseTouchDetector.STATE_BEGAN, detector.getState());
        // 100 px of travel from the down point keeps the gesture open; the next move, 161 px out,
        // completes it.
        touch(detector, MotionEvent.ACTION_MOVE, 200, 100);
        assertEquals(BaseTouchDetector.STATE_BEGAN, detector.getState());
        touch(detector, MotionEvent.ACTION_MOVE, 261, 100);
        assertEquals(BaseTouchDetector.STATE_END, detector.getState());
        // the timeout was dropped: it can't fail the finished gesture
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BaseTouchDetector.STATE_END, detector.getState());
    }

    @Test
    public void wrongDirectionShortMoveOrTimeoutFails() {
        LongPressDetector detector = new LongPressDetector();
        // With this direction mask a rightward swipe fails and an upward one completes, as the
        // three sequences below show.
        detector.setDirections(4 | 8);
        touch(detector, MotionEvent.ACTION_DOWN, 100, 300);
        touch(detector, MotionEvent.ACTION_UP, 400, 300);
        assertEquals(BaseTouchDetector.STATE_FAILED, detector.getState());

        detector.reset();
        touch(detector, MotionEvent.ACTION_DOWN, 100, 300);
        touch(detector, MotionEvent.ACTION_MOVE, 100, 200);
        // The 100 px upward move alone does not finish the gesture, so letting 800 ms pass fires
        // the timeout and fails it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(BaseTouchDetector.STATE_FAILED, detector.getState());

        detector.reset();
        touch(detector, MotionEvent.ACTION_DOWN, 100, 300);
        touch(detector, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(BaseTouchDetector.STATE_END, detector.getState());
    }

    @Test
    public void twoFingerModeNeedsTwoFingers() {
        LongPressDetector detector = new LongPressDetector();
        // In two-pointer mode a single finger fails even after a 500 px swipe.
        detector.setPointerMode(2);
        touch(detector, MotionEvent.ACTION_DOWN, 0, 0);
        touch(detector, MotionEvent.ACTION_UP, 500, 0);
        assertEquals(BaseTouchDetector.STATE_FAILED, detector.getState());
    }
}
