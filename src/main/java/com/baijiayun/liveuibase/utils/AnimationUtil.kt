/*
 * Runs short ViewCompat animations on views, each lasting 100 ms. zoomIn scales a view up and
 * zoomOut returns it to scale 1. From Lollipop on, they also raise the view's Z to 1 and drop it
 * back to 0. Below that, elevation is not used, so the parent is relaid out and redrawn instead.
 * The zoom methods ignore null views, but the translation helpers require a non-null view.
 */
package com.baijiayun.liveuibase.utils

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import kotlin.jvm.JvmStatic

object AnimationUtil {

    /**
     * This is the default factor for the one-argument zoomIn: a 100 px wide view is drawn 120 px
     * wide.
     */
    private const val SCALE = 1.2f
    private const val DURATION = 100
    private const val MIN_SDK_VERSION = Build.VERSION_CODES.LOLLIPOP  // 5.0以上可使用elevation;

    @JvmStatic
    fun zoomIn(view: View?) {
        if (view == null) return
        zoomIn(view, SCALE)
    }

    @JvmStatic
    fun zoomIn(view: View?, scale: Float) {
        if (view == null) return
        // Raising translationZ to 1 draws the enlarged view above siblings that sit at the same
        // elevation.
        if (Build.VERSION.SDK_INT >= MIN_SDK_VERSION)
            ViewCompat.animate(view)
                    .scaleX(scale)
                    .scaleY(scale)
                    .translationZ(1f)
                    .setDuration(DURATION.toLong()).start()
        else {
            // Without Z, the parent is asked to lay out and redraw. The view must have a ViewGroup
            // parent or the cast throws.
            ViewCompat.animate(view)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(DURATION.toLong()).start()
            (view.parent as ViewGroup).apply {
                requestLayout()
                invalidate()
            }
        }
    }

    @JvmStatic
    fun zoomOut(view: View?) {
        if (view == null) return
        // This resets to scale 1 and Z 0, so it undoes any zoomIn factor, not only SCALE.
        if (Build.VERSION.SDK_INT >= MIN_SDK_VERSION) {
            ViewCompat
                    .animate(view)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationZ(0f)
                    .setDuration(DURATION.toLong())
                    .start()
        } else {
            ViewCompat
                    .animate(view)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(DURATION.toLong()).start()
            (view.parent as ViewGroup).apply {
                requestLayout()
                invalidate()
            }
        }
    }

    /**
     * dy and z are absolute targets, not offsets, so calling this twice with the same values does
     * not move the view further.
     */
    public fun translation(view: View?, dy: Int, z: Int) {
        ViewCompat
            .animate(view!!)
            .translationY(dy.toFloat())
            .translationZ(z.toFloat())
            .setDuration(DURATION.toLong())
            .start()
    }

    /**
     * This moves only along Y and leaves any Z set by zoomIn or translation untouched.
     */
    public fun translationY(view: View?, dy: Int) {
        ViewCompat
            .animate(view!!)
            .translationY(dy.toFloat())
            .setDuration(DURATION.toLong())
            .start()
    }

}
