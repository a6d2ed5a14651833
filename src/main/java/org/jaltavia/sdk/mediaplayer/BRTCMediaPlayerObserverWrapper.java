package org.jaltavia.sdk.mediaplayer;

import org.jaltavia.sdk.utils.HandlerManager;
import org.jaltavia.webrtc.sdk.BRTCCoreMediaPlayer;

/**
 * Takes the core player's events and hands them to the app's listener on the main thread; the
 * states keep the core's numbers.
 */
public class BRTCMediaPlayerObserverWrapper implements BRTCCoreMediaPlayer.Observer {
    private volatile BRTCMediaPlayerListener externalListener;

    /** null drops the events from now on. */
    public void setExternalListener(BRTCMediaPlayerListener listener) {
        externalListener = listener;
    }

    @Override
    public void onStateChanged(int id, int state, int errCode) {
        HandlerManager.instance().runTaskOnMainThread(() -> {
            BRTCMediaPlayerListener listener = externalListener;
            if (listener != null) {
                listener.onStateChanged(id, state, errCode);
            }
        });
    }
}
