package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 web view's error in loading a page resource.
 */
public interface WebResourceError {
    int getErrorCode();
}
