/*
 * Inflates the layout once and adds it to the WindowManager as a window of its own, anchored at
 * the top-left and not focusable, so key input goes to what lies beneath. show places the window,
 * refreshLayoutParams pushes a changed windowLayoutParams to it, and dismiss removes it. isShown
 * tells by whether the view has a parent, which it has while added.
 */
package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes

/**
 * A window over other apps (an overlay of the window manager) showing the layout; it needs the
 * overlay permission while the app is in the background.
 */
class FloatingView(context: Context, @LayoutRes layoutId: Int) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Inflated with a null root, so the layout's root loses its own layout params, and the size
     * comes from show instead.
     */
    private val view: View = LayoutInflater.from(context).inflate(layoutId, null)
    /**
     * Null until the first show; a caller may change its x and y, then call refreshLayoutParams to
     * move the window.
     */
    var windowLayoutParams: WindowManager.LayoutParams? = null
        private set

    fun setBackground(drawable: Drawable) {
        view.background = drawable
    }

    fun <T : View> findViewById(id: Int): T = view.findViewById(id)

    fun isShown() = view.parent != null

    fun show() = show(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)

    fun show(width: Int, height: Int, x: Int, y: Int) {
        // From Android 8 (O) on, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE serves
        // older versions.
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_PHONE
        windowLayoutParams = WindowManager.LayoutParams(width, height, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.TOP or Gravity.START
            this.x = x
            this.y = y
        }
        windowManager.addView(view, windowLayoutParams)
    }

    fun dismiss() {
        windowManager.removeView(view)
    }

    fun post(action: Runnable) = view.post(action)

    fun refreshLayoutParams() {
        if (isShown()) {
            windowManager.updateViewLayout(view, windowLayoutParams)
        }
    }
}
