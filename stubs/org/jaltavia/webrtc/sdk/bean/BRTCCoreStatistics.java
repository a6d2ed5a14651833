package org.jaltavia.webrtc.sdk.bean;

/**
 * Stand-in for a data type of the native RTC core's Java face: one statistics report (bitrates in kbps, losses in percent, rtt and delays in ms).
 */
public class BRTCCoreStatistics {
    public LocalStatistics[] localStatistics = new LocalStatistics[0];
    public RemoteStatistics[] remoteStatistics = new RemoteStatistics[0];
    public long sendBytes;
    public long recvBytes;
    public int rtt;
    public int upLoss;
    public int downLoss;

    public static class LocalStatistics {
        public int audioBitrate;
        public int videoBitrate;
        public int audioSampleRate;
        public int frameRate;
        public int width;
        public int height;
        public BRTCCoreVideoStreamType streamType;
    }

    public static class RemoteStatistics {
        public String userId;
        public int finalLoss;
        public int audioBitrate;
        public int videoBitrate;
        public int audioSampleRate;
        public int frameRate;
        public int width;
        public int height;
        public int jitterBufferDelay;
        public BRTCCoreVideoStreamType streamType;
    }
}
