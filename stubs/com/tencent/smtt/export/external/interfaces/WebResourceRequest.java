package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Stand-in for the X5 web view's request of a page resource.
 */
public interface WebResourceRequest {
    Uri getUrl();
}
