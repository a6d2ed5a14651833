package com.baijiayun.livecore.wrapper.listener;

/**
 * A remote user's streams as the player gets them: published (ready to play), the first video
 * frame shown, the first audio heard, closed.
 */
public interface LPPlayerListener {
    void onReadyToPlay(String mediaId);

    void onPlayVideoSuccess(String mediaId);

    void onPlayAudioSuccess(String mediaId);

    void onPlayClose(String mediaId);
}
