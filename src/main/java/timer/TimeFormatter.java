/*
 * Turns a millisecond duration into an hours:minutes:seconds string, with each field padded to at
 * least two digits.
 */
package timer;

/**
 * 倒计时
 * 倒计时格式化
 *
 */

public class TimeFormatter {

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;

    public static String formatDuration(final long duration) {
        int h = 0;
        int m = 0;
        // Holds the total seconds with fractions dropped, then the seconds left once whole hours
        // are removed.
        int tempMinute = (int) (duration / 1000);//秒
        if (tempMinute >= SECONDS_PER_HOUR) {
            h = tempMinute / SECONDS_PER_HOUR;
            tempMinute -= h * SECONDS_PER_HOUR;
        }
        if (tempMinute >= SECONDS_PER_MINUTE) {
            m = tempMinute / SECONDS_PER_MINUTE;
        }

        StringBuilder stringBuilder = new StringBuilder("");
        if (h < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(h);
        stringBuilder.append(":");
        if (m < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(m);
        stringBuilder.append(":");
        // Example: 3,725,000 ms is 3725 seconds, giving 1 hour, then 2 minutes and 5 seconds, so
        // 01:02:05; hours beyond 99 print in full.
        int s = tempMinute - m * SECONDS_PER_MINUTE;
        if (s < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(s);
        return stringBuilder.toString();
    }
}
