/*
 * Maps SDK-side values onto the core library's types: the send orientation mode onto the core's
 * orientation enum, and an audio frame into a new core audio frame.
 */
package org.jaltavia.sdk.utils;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;

/**
 * BRTC types to the core's.
 */
public class TypeConverter {

    public static BRTCCoreVideoEncParam.BRTCCoreOrientationMode toBRTCCoreOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE mode) {
        // Switching on a null mode throws a NullPointerException. ORIENTATION_MODE_AUTO, and any
        // value not listed, map to AUTO.
        switch (mode) {
            case ORIENTATION_MODE_LANDSACPE:
                return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.LANDSCAPE;
            case ORIENTATION_MODE_PORTRAIT:
                return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.PORTRAIT;
            default:
                return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.AUTO;
        }
    }

    public static BRTCCoreAudioFrame convertToBRTCCoreAudioFrame(BRTCDef.BRTCAudioFrame frame) {
        BRTCCoreAudioFrame coreFrame = new BRTCCoreAudioFrame();
        // Shares the caller's byte array rather than copying it, so later writes to frame.data
        // show in the core frame. The length is the whole array's size.
        coreFrame.audioData = frame.data;
        coreFrame.length = frame.data.length;
        coreFrame.sampleRate = frame.sampleRate;
        coreFrame.channel = frame.channel;
        coreFrame.timestamp = frame.timestamp;
        return coreFrame;
    }
}
