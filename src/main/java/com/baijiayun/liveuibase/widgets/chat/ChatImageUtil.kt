package com.baijiayun.liveuibase.widgets.chat

/**
 * Sizes a chat picture: its longer side at most max, its shorter side at least min, keeping its
 * proportions as far as both allow.
 */
object ChatImageUtil {
    @JvmStatic
    fun calculateImageSize(size: IntArray, max: Int, min: Int) {
        if (size[0] <= 0 || size[1] <= 0) {
            size[0] = max
            size[1] = max
            return
        }
        val longer = maxOf(size[0], size[1])
        val scale = if (longer > max) max.toFloat() / longer else 1f
        size[0] = maxOf((size[0] * scale).toInt(), min)
        size[1] = maxOf((size[1] * scale).toInt(), min)
    }
}
