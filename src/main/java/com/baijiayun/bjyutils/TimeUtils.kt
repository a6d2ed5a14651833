package com.baijiayun.bjyutils

import java.util.Locale

/**
 * Seconds as "HH:mm:ss" (hours past 23 keep counting).
 */
fun format24HoursTime(seconds: Int): String =
    String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
