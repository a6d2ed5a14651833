package com.baijiayun.playback.ppt.animppt;

import android.content.Context;
import android.webkit.WebView;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.util.PBJsonUtils;

/**
 * Stand-in for the animated-slide view (the vendor's web page that plays slide animations): a plain
 * android.webkit.WebView that loads the page's URL, keeps the page and zoom it was last given and hands
 * each change to the page as a script call with the change as JSON.
 */
public class LPAnimPPTView extends WebView {
    public LPAnimChangeModel page;
    public LPDocumentUpdateModel documentUpdate;

    public LPAnimPPTView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setPBRoom(PBRoom room) {
    }

    public void setRouterListener(PPTView routerListener) {
    }

    public void gotoPage(LPAnimChangeModel model) {
        page = model;
        evaluateJavascript("gotoPage(" + PBJsonUtils.toString(model) + ")", null);
    }

    public void syncZoomAndScroll(LPDocumentUpdateModel model) {
        documentUpdate = model;
        evaluateJavascript("syncZoomAndScroll(" + PBJsonUtils.toString(model) + ")", null);
    }

    public void sizeChange() {
        evaluateJavascript("sizeChange(" + getWidth() + "," + getHeight() + ")", null);
    }
}
