/*
 * Glide calls onResourceReady with the decoded bitmap; its pixel size goes into an array that
 * ChatImageUtil rewrites in place, and that array becomes the view's layout width and height
 * before the bitmap is set. A failed or cleared load shows the drawable Glide passes.
 */
package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.baijiayun.bjyutils.kt.dp

/**
 * Shows a loaded chat picture in the image view, sized by ChatImageUtil between minDp and maxDp.
 */
class BitmapCropTarget(view: ImageView, private val maxDp: Int, private val minDp: Int) : CustomViewTarget<ImageView, Bitmap>(view) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val size = intArrayOf(resource.width, resource.height)
        // With limits of 300 and 100 pixels, a 2000×1000 bitmap is scaled by 0.15 to 300×150, and
        // both sides stay above the minimum.
        ChatImageUtil.calculateImageSize(size, maxDp.dp, minDp.dp)
        view.layoutParams = view.layoutParams.apply {
            width = size[0]
            height = size[1]
        }
        view.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.setImageDrawable(errorDrawable)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }
}
