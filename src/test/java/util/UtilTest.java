/*
 * Checks TimeFormatter's pattern choice and fixed-pattern outputs, and RectUtils.centerSquare,
 * with worked values.
 */
package util;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void formatsWithTheFittingPattern() {
        // Under an hour (3,599,999 ms) gives mm:ss, and exactly 3,600,000 ms already picks the
        // hour pattern.
        assertEquals("59:59", TimeFormatter.formatDuration(3_599_999));
        assertEquals("01:02:03", TimeFormatter.formatDuration(3_723_000));
        assertEquals(TimeFormatter.HOUR_MINUTE_SECOND_FORMAT, TimeFormatter.chooseFormat(3_600_000));
        assertEquals("02:03", TimeFormatter.formatMinuteSecond(3_723_000));
        // A negative duration is expected to format as all zeros.
        assertEquals("00:00:00", TimeFormatter.formatHourMinuteSecond(-5));
        assertEquals("1h2m3s", TimeFormatter.formatWithPattern("%dh%dm%ds", 3_723_000));
    }

    @Test
    public void centerSquareTakesTheShortSide() {
        // 100x60 gives a side of 60, offset (100-60)/2 = 20 from the left, so 20..80 wide and
        // 0..60 high.
        assertEquals(new Rect(20, 0, 80, 60), RectUtils.centerSquare(new Rect(0, 0, 100, 60)));
        assertEquals(new Rect(0, 20, 60, 80), RectUtils.centerSquare(new Rect(0, 0, 60, 100)));
    }
}
