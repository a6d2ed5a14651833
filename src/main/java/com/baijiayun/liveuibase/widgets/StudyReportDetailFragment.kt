/*
 * Builds a web view as the fragment's whole view and loads the report page, named by the URL and
 * number in its arguments. updateReportUrl writes the new values back into the arguments, so a
 * recreated view opens the latest page, and it reloads the current view. canGoBack and goBack let
 * the host step back through the page's history.
 */
package com.baijiayun.liveuibase.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl

/**
 * A student's study report: its web page (report_no is the report's number); the page asks for the
 * blackboard images of a whiteboard through window.bjyStudyReport.showBlackboardImages(url).
 */
class StudyReportDetailFragment : Fragment() {
    private var webView: BJWebViewImpl? = null
    private var showImageListener: ShowBlackboardImageListener? = null

    /** The page has no toolbar of its own to show or hide. */
    fun setIsShowToolbar(isShowToolbar: Boolean) {}

    fun setShowImageListener(listener: ShowBlackboardImageListener) {
        showImageListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BJWebViewImpl(requireContext(), null).also {
            webView = it
            it.enableJavaScript(this, "bjyStudyReport")
            it.loadUrl(pageOf(requireArguments().getString("reportUrl"), requireArguments().getString("reportNo")))
        }

    override fun onDestroyView() {
        // The web view goes with the fragment's view; the field is cleared so that later
        // updateReportUrl, canGoBack or goBack calls do nothing until a new view is made.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    private fun pageOf(reportUrl: String?, reportNo: String?) = "$reportUrl?report_no=$reportNo"

    fun updateReportUrl(reportUrl: String?, reportNo: String?) {
        requireArguments().putString("reportUrl", reportUrl)
        requireArguments().putString("reportNo", reportNo)
        webView?.loadUrl(pageOf(reportUrl, reportNo))
    }

    @JavascriptInterface
    fun showBlackboardImages(whiteBoardUrl: String?) {
        // WebView calls JavascriptInterface methods on a background thread, so the listener is
        // called on the UI thread; when the fragment has no activity, the call is dropped.
        activity?.runOnUiThread { showImageListener?.requestImageAndShow(whiteBoardUrl) }
    }

    fun canGoBack() = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    interface ShowBlackboardImageListener {
        fun requestImageAndShow(whiteBoardUrl: String?)
    }

    companion object {
        fun newInstance(reportUrl: String?, reportNo: String?) = StudyReportDetailFragment().apply {
            arguments = Bundle().apply {
                putString("reportUrl", reportUrl)
                putString("reportNo", reportNo)
            }
        }
    }
}
