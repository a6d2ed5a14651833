package com.baijiayun.bjyutils.text

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

/**
 * Web links in text: made clickable, and handed to a listener too.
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
     * The text's web addresses (linked here if the text has no links yet) call the listener with the
     * address when clicked, and open it.
     */
    @JvmStatic
    fun setClickListener(text: Spannable, listener: (View, String) -> Unit) {
        if (text.getSpans(0, text.length, URLSpan::class.java).isEmpty()) {
            Linkify.addLinks(text, Linkify.WEB_URLS)
        }
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : URLSpan(span.url) {
                override fun onClick(widget: View) {
                    listener(widget, url)
                    super.onClick(widget)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
