/*
 * Hosts a web page inside a dialog fragment. When arguments are present, init wires the web view,
 * loads the "url" argument and makes the title bar's edit button a close button. While a page
 * loads, a progress bar tracks progress and the page title is copied into the title bar. Closing
 * asks for confirmation in an AlertDialog and then calls closeDialogFragment. The fragment is made
 * non-cancelable, so that confirmation path is its only built-in close route. onDestroy tears down
 * the web view and any open confirmation, then sets isDestroyed so late page callbacks stop
 * touching views.
 */
package com.baijiayun.livebase.widgets.dialog.custom_webpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BaseWebViewDialogFragment extends BaseDialogFragment {

    /**
     * The name under which this fragment is exposed to the page's JavaScript through
     * enableJavaScript.
     */
    private static final String WINDOW_NAME = "bjlapp";
    /**
     * Remains null when init runs without arguments, which is why onDestroy null-checks it.
     */
    public BJWebViewImpl mWebView;
    private AlertDialog dialog;
    /**
     * Set only after super.onDestroy. onPageFinished checks it because the web view can report
     * completion after teardown.
     */
    private boolean isDestroyed = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebClient() {
        mWebView = $.id(R.id.base_webview).view();
        mWebView.enableJavaScript(this, WINDOW_NAME);
        mWebView.enableCache();
        // Turns the title bar's edit slot into the close button once the web view is wired.
        setCloseBtnStatus(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ((ProgressBar) $.id(R.id.pb_web_view_quiz).view()).setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Copies each page's reported title into the dialog's title bar.
                title(s);
            }
        });
        mWebView.setWebViewClient(new BJWebViewImpl.BJWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skips view access when the callback arrives after onDestroy.
                if (isDestroyed) return;
                $.id(R.id.pb_web_view_quiz).gone();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again on every page start, including navigation inside the page, and
                // hidden again on finish or on most errors.
                $.id(R.id.pb_web_view_quiz).visible();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Any error code other than -11 hides the progress bar. With -11 the bar is left
                // as it is.
                if (error.getErrorCode() != -11) {
                    $.id(R.id.pb_web_view_quiz).gone();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older callback signature follows the same -11 rule as the request-based
                // overload.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (errorCode != -11) {
                    $.id(R.id.pb_web_view_quiz).gone();
                }
            }
        });
    }

    private void showCloseDlg() {
        // Kept in a field so onDestroy can dismiss it if the fragment dies while it is open.
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.live_quiz_dialog_tip)
                .setPositiveButton(R.string.live_quiz_dialog_confirm, this::confirmClose)
                .setNegativeButton(R.string.live_quiz_dialog_cancel, (dialog, which) -> dialog.dismiss())
                .create();
        dialog.show();
        // getButton is called after show(), because AlertDialog creates its buttons only when
        // shown. Both buttons take the theme's product color.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_live_product_color));
    }

    private void onCloseButtonClick(View v) {
        showCloseDlg();
    }

    /**
     * Dismisses only the confirmation dialog and then delegates to closeDialogFragment. Nothing
     * here dismisses the fragment itself.
     */
    private void confirmClose(DialogInterface dialog, int which) {
        dialog.dismiss();
        closeDialogFragment();
    }

    public void closeDialogFragment(){
        // do with subclass
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjy_base_fragment_webpage;
    }

    @Override
    public void init(Bundle savedInstanceState, Bundle arguments) {
        // Without arguments no web client is set up, nothing loads and mWebView stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            initWebClient();
            String url = getArguments().getString("url");
            loadUrl(url);
        }
        // Back presses and outside touches do not dismiss the fragment, so closing goes through
        // the confirmation dialog.
        setCancelable(false);
    }

    public void loadUrl(String url) {
        // A null or empty URL is ignored, leaving whatever page is already shown.
        if (!TextUtils.isEmpty(url)) {
            ((WebView) $.id(R.id.base_webview).view()).loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the web view and any open confirmation before the base teardown runs.
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        isDestroyed = true;
    }

    public void setCloseBtnStatus(boolean isEnable) {
        if (isEnable) {
            // When isQueryPlusNull() is true, enabling returns without touching the title bar.
            if (isQueryPlusNull())
                return;
            editable(true);
            editText(getString(R.string.live_quiz_close));
            editClick(this::onCloseButtonClick);
        } else {
            // Disabling only calls editable(false); the text and click listener set earlier remain
            // in place.
            editable(false);
        }
    }

}
