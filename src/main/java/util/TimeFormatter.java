/*
 * Turns millisecond durations into clock strings, either mm:ss or hh:mm:ss. formatWithPattern
 * splits the duration into hours, minutes and seconds, and the other methods only choose a pattern
 * for it. chooseFormat and formatDuration switch to the hour form from one hour on.
 */
package util;

import android.text.TextUtils;

public class TimeFormatter {

    /**
     * 以下是关于时间的格式.
     * hh:mm:ss
     * mm:ss
     *
     */
    public static final String MINUTE_SECOND_FORMAT = "%02d:%02d";
    public static final String HOUR_MINUTE_SECOND_FORMAT = "%02d:%02d:%02d";
    private static final long SECONDS_PER_HOUR = 60 * 60;

    /**
     * 选择格式.
     *
     * @param durationMs 单位为毫秒
     * @return 选一个合适的format
     */
    public static String chooseFormat(long durationMs) {
        // Truncates to whole seconds, so 3599999 ms is 3599 s and still gets mm:ss.
        int totalSeconds = (int) (durationMs / 1000);
        return totalSeconds >= SECONDS_PER_HOUR ? HOUR_MINUTE_SECOND_FORMAT : MINUTE_SECOND_FORMAT;
    }

    /**
     * 使用格式化的字符串来格式时间，pattern是限制使用hh:mm:ss 还是 mm:ss
     *
     * @param pattern    时间格式
     * @param durationMs 单位是毫秒
     * @return 时间字符串
     */
    public static String formatWithPattern(String pattern, long durationMs) {

        // Negative durations print as zero.
        if (durationMs <= 0) {
            durationMs = 0;
        }

        // 获取总的秒
        int totalSeconds = (int) (durationMs / 1000);

        // 获取余数
        int seconds = totalSeconds % 60;
        // 3725000 ms gives 3725 s, so seconds 5, minutes 2 and hours 1: "01:02:05" in hh:mm:ss, or
        // "02:05" in mm:ss, which drops the hours; hours are not wrapped at 24.
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / (60 * 60);


        if (MINUTE_SECOND_FORMAT.equals(pattern)) {
            return String.format(pattern, minutes, seconds);
        } else if (HOUR_MINUTE_SECOND_FORMAT.equals(pattern)) {
            return String.format(pattern, hours, minutes, seconds);
        } else {
            // Any other pattern is given hours, minutes and seconds in that order; a null or empty
            // pattern falls back to hh:mm:ss.
            if (TextUtils.isEmpty(pattern)) {
                pattern = HOUR_MINUTE_SECOND_FORMAT;
            }
            return String.format(pattern, hours, minutes, seconds);
        }
    }

    /**
     * 返回：mm:ss
     */
    public static String formatMinuteSecond(long durationMs) {
        return formatWithPattern(TimeFormatter.MINUTE_SECOND_FORMAT, durationMs);
    }

    /**
     * 返回：hh:mm:ss
     */
    public static String formatHourMinuteSecond(long durationMs) {
        return formatWithPattern(TimeFormatter.HOUR_MINUTE_SECOND_FORMAT, durationMs);
    }

    /**
     * 返回智能格式化的时间
     *
     * @param durationMs 毫秒
     * @return 可以包括小时的时间字符串
     */
    public static String formatDuration(long durationMs) {
        // Uses the same one-hour threshold as chooseFormat.
        int totalSeconds = (int) (durationMs / 1000);
        return totalSeconds >= SECONDS_PER_HOUR ? formatHourMinuteSecond(durationMs) : formatMinuteSecond(durationMs);
    }
}
