/*
 * An animator listener that hides fragmentChatStickyOutOf3 once its animation ends. It uses GONE
 * so the hidden view no longer takes layout space.
 */
package com.baijiayun.liveuibase.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.baijiayun.liveuibase.databinding.FragmentPadChatListBinding

internal class StickyWarningAnimListener(
    private val binding: FragmentPadChatListBinding
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        with(binding) {
            fragmentChatStickyOutOf3.visibility = View.GONE
        }
    }
}
