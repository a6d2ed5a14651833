package com.baijiayun.bjyrtcengine;

/**
 * What the RTC engine reports of the streams: the packet loss, in percent, of what this user sends
 * and of what it receives from each remote user.
 */
public class BJYRtcEventObserver {

    public static class LocalStreamStats {
        public double videoPacketsLostRateSent;
        public double audioPacketsLostRateSent;
    }

    public static class RemoteStreamStats {
        public String uid;
        public double receivedVideoLostRate;
        public double receivedAudioLossRate;
    }
}
