package com.baijiayun.livebase.widgets.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The live room's web view.
 */
public class BJWebViewImpl extends WebView {

    public BJWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns on JavaScript and lets the page's scripts call {@code bridge} as window.{@code name}.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void enableJavaScript(Object bridge, String name) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, name);
    }

    /**
     * Pages keep their local storage and are loaded from the cache while it is fresh.
     */
    public void enableCache() {
        getSettings().setDomStorageEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * The page client of the live room's web pages.
     */
    public static class BJWebViewClient extends WebViewClient {
    }
}
