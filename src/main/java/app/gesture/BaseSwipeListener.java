/*
 * Gives SwipeListener no-op defaults, so subclasses override only the swipe phases they need; each
 * untouched callback returns false.
 */
package app.gesture;

public abstract class BaseSwipeListener implements SwipeListener {
    @Override
    public boolean onSwipeStart(BaseTouchDetector baseTouchDetector, BaseTouchDetector baseTouchDetector2) {
        return false;
    }

    @Override
    public boolean onSwipeMove(BaseTouchDetector baseTouchDetector, BaseTouchDetector baseTouchDetector2) {
        return false;
    }

    @Override
    public boolean onSwipeEnd(BaseTouchDetector baseTouchDetector, BaseTouchDetector baseTouchDetector2) {
        return false;
    }
}
