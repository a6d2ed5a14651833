/*
 * Runs CountDownTimer on Robolectric's main looper, whose clock only moves when advanced. Ticks
 * and finish counts are collected in fields to check tick timing, cancel, restart and a zero
 * duration. It also checks hour formatting.
 */
package timer;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private final List<Long> ticks = new ArrayList<>();
    private int finished;

    private CountDownTimer timer(long millis, long interval) {
        return new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished++;
            }
        };
    }

    /**
     * idleFor moves the looper clock forward and runs every message that falls due, so no real
     * time passes.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksEveryIntervalThenFinishesAtTheDeadline() {
        timer(3000, 1000).start();
        advance(3500);
        // The first tick reports the full 3000 ms at start, then 2000 and 1000. It finishes at
        // 3000 ms, inside the 3500 ms advanced.
        assertEquals(List.of(3000L, 2000L, 1000L), ticks);
        assertEquals(1, finished);
    }

    @Test
    public void cancelStopsTicksAndRestartBeginsAnew() {
        CountDownTimer timer = timer(3000, 1000).start();
        // By 1500 ms the ticks at 3000 and 2000 have run. After cancel, 5000 more ms bring neither
        // a tick nor a finish.
        advance(1500);
        timer.cancel();
        advance(5000);
        assertEquals(2, ticks.size());
        assertEquals(0, finished);

        // Restart reuses the same timer. Its first tick, 500, lands at index 2, and it finishes
        // within the next 1000 ms.
        timer.restart(500, 1000);
        advance(1000);
        assertEquals(500L, (long) ticks.get(2));
        assertEquals(1, finished);
    }

    @Test
    public void zeroDurationFinishesAtOnce() {
        // No looper advance happens here, so a zero duration must call onFinish inside start and
        // never tick.
        timer(0, 1000).start();
        assertTrue(ticks.isEmpty());
        assertEquals(1, finished);
    }

    @Test
    public void formatsDurationAsHoursMinutesSeconds() {
        // 3,725,000 ms is 1 h 2 min 5 s. 59,999 ms truncates to 59 s instead of rounding up.
        assertEquals("01:02:05", TimeFormatter.formatDuration(3_725_000));
        assertEquals("00:00:59", TimeFormatter.formatDuration(59_999));
    }
}
