/*
 * Passes the core engine's audio frame callbacks on to an external BRTCAudioFrameListener. Each
 * core frame becomes a BRTCDef.BRTCAudioFrame that owns a fresh copy of the samples. Captured,
 * locally processed and custom-rendering frames are forwarded, while mixed-play and per-user play
 * frames are dropped. Nothing is forwarded until setExternalAudioFrameListener supplies a non-null
 * listener.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import annotation.Nullable;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrameCallback;

public class BRTCInnerAudioFrameListener implements BRTCCoreAudioFrameCallback {

    private BRTCListener.BRTCAudioFrameListener externalAudioFrameListener;

    @Nullable
    private BRTCDef.BRTCAudioFrame convertCoreAudioFrameToBRTCAudioFrame(BRTCCoreAudioFrame BRTCAudioFrame) {
        // Null input or empty audioData yields null, and the callbacks still pass that null on to
        // the listener.
        if (BRTCAudioFrame == null || BRTCAudioFrame.audioData.length == 0) {
            return null;
        }

        BRTCDef.BRTCAudioFrame frame = new BRTCDef.BRTCAudioFrame();
        // Copies as many bytes as the frame's length field, not audioData.length, so length must
        // not exceed audioData.length or arraycopy throws.
        frame.data = new byte[BRTCAudioFrame.length];
        System.arraycopy(BRTCAudioFrame.audioData, 0, frame.data, 0, BRTCAudioFrame.length);
        frame.sampleRate = BRTCAudioFrame.sampleRate;
        frame.channel = BRTCAudioFrame.channel;
        frame.timestamp = BRTCAudioFrame.timestamp;
        return frame;
    }

    @Override
    public void onCapturedRawAudioFrame(BRTCCoreAudioFrame BRTCAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onCapturedRawAudioFrame(convertCoreAudioFrameToBRTCAudioFrame(BRTCAudioFrame));
        }
    }

    @Override
    public void onLocalProcessedAudioFrame(BRTCCoreAudioFrame BRTCAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onLocalProcessedAudioFrame(convertCoreAudioFrameToBRTCAudioFrame(BRTCAudioFrame));
        }
    }

    @Override
    public void onCustomAudioRenderingFrame(BRTCCoreAudioFrame BRTCAudioFrame) {
        if (externalAudioFrameListener != null) {
            externalAudioFrameListener.onCustomAudioRenderingFrame(convertCoreAudioFrameToBRTCAudioFrame(BRTCAudioFrame));
        }
    }

    @Override
    public void onMixedPlayAudioFrame(BRTCCoreAudioFrame BRTCAudioFrame) {

    }

    @Override
    public void onPlayAudioFrame(BRTCCoreAudioFrame BRTCAudioFrame, String s) {

    }

    public void setExternalAudioFrameListener(BRTCListener.BRTCAudioFrameListener BRTCAudioFrameListener) {
        // Passing null stops forwarding, because each forwarding callback checks this field on
        // every frame.
        this.externalAudioFrameListener = BRTCAudioFrameListener;
    }
}
