package app.gesture;

/**
 * Told of the phases of a swipe between two detectors.
 */
public interface SwipeListener {
    boolean onSwipeStart(BaseTouchDetector baseTouchDetector, BaseTouchDetector baseTouchDetector2);

    boolean onSwipeMove(BaseTouchDetector baseTouchDetector, BaseTouchDetector baseTouchDetector2);

    boolean onSwipeEnd(BaseTouchDetector baseTouchDetector, BaseTouchDetector baseTouchDetector2);
}
