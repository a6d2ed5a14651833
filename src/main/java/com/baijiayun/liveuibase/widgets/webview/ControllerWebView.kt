/*
 * Lays out, top to bottom, a text bar and a full-size web view. Tapping the bar calls the owner's
 * OnOptListener, and resetUrl loads a page.
 */
package com.baijiayun.liveuibase.widgets.webview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl
import com.baijiayun.liveuibase.R

/**
 * A web page with a bar above it whose back control hands over to the owner (setOnOptListener).
 */
class ControllerWebView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Created with no attributes, so the XML attributes apply only to the outer layout.
     */
    private val webView = BJWebViewImpl(context, null)
    private var onOptListener: OnOptListener? = null

    fun interface OnOptListener {
        fun onOpt()
    }

    init {
        orientation = VERTICAL
        setBackgroundColor(context.getColor(R.color.base_white))
        addView(TextView(context).apply {
            setText(R.string.bjy_base_show_back)
            setPadding(24, 24, 24, 24)
            // The tap does nothing until setOnOptListener is called.
            setOnClickListener { onOptListener?.onOpt() }
        })
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnOptListener(listener: OnOptListener) {
        onOptListener = listener
    }

    fun resetUrl(url: String?) {
        // A null URL loads about:blank, leaving an empty page.
        webView.loadUrl(url ?: "about:blank")
    }
}
