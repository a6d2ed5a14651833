package com.baijiayun.bjyutils.text

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

/**
 * Web links in text: made clickable, or handed to a listener of their own.
 */
object HyperLinkHelper {
    /**
     * The web links of the text view's text become clickable.
     */
    @JvmStatic
    fun applyUrlSpan(textView: TextView) {
        val text = SpannableString(textView.text)
        Linkify.addLinks(text, Linkify.WEB_URLS)
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A click on a link of the text calls the listener with the link, in the link's place.
     */
    @JvmStatic
    fun setClickListener(text: Spannable, listener: (View, String) -> Unit) {
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener(widget, span.url)
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
