package com.baijiayun;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the hardware encoder factory of the WebRTC library shipped with the native RTC
 * core: the devices on which H.264 is encoded in software (here nothing is encoded).
 */
public class HardwareVideoEncoderFactory {
    public static final Collection<String> H264_HW_EXCEPTION_MODELS = new CopyOnWriteArraySet<>();
    public static final Collection<String> H264_HW_EXCEPTION_MANUFACTORS = new CopyOnWriteArraySet<>();
}
