package org.jaltavia.webrtc.sdk.util;

import java.io.RandomAccessFile;

/**
 * Stand-in for the native RTC core's CPU meter: the share of one CPU the app used since the last
 * call, in percent, from /proc/self/stat (0 where that can't be read).
 */
public class CpuUtil {
    private static long lastCpuTicks = -1;
    private static long lastWallNanos;

    public static synchronized double getAppCpuUsage() {
        long ticks;
        try (RandomAccessFile stat = new RandomAccessFile("/proc/self/stat", "r")) {
            String line = stat.readLine();
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // utime and stime, the 14th and 15th fields of the line (11th and 12th after the name)
            ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (Exception e) {
            return 0;
        }
        long now = System.nanoTime();
        double usage = 0;
        if (lastCpuTicks >= 0 && now > lastWallNanos) {
            // Linux counts 100 ticks a second
            usage = (ticks - lastCpuTicks) * 1e7 / (now - lastWallNanos) * 100;
        }
        lastCpuTicks = ticks;
        lastWallNanos = now;
        return usage;
    }
}
