package com.baijiayun.liveuibase.utils

/**
 * A colour (HSV) of its own for each user number: the same number, the same colour.
 */
object ColorUtil {
    @JvmStatic
    fun getColor(number: String?): FloatArray =
        floatArrayOf(((number ?: "").hashCode() and 0x7fffffff) % 360f, 0.5f, 0.8f)
}
