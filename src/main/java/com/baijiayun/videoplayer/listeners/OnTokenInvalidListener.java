package com.baijiayun.videoplayer.listeners;

/**
 * Asked for a new token when the server refuses the one a video was set up with.
 */
public interface OnTokenInvalidListener {
    void onTokenInvalid(long videoId, TokenCallback callback);

    interface TokenCallback {
        void onNewToken(String token);
    }
}
