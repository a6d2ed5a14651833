package com.baijiayun.groupclassui.util

import com.baijiayun.bjyutils.format24HoursTime

/**
 * A study time (seconds) as "HH:mm:ss".
 */
fun convertTime(duration: Long): String = format24HoursTime(duration.toInt())
