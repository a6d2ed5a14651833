/*
 * Carries one statistics snapshot as plain public fields: connection-wide numbers at the top
 * level, plus lists of per-stream entries for local and remote streams. The lists start empty and
 * are filled by whoever builds the report. toString renders the whole report, and each list prints
 * through its entries' own toString. ContentRecycleView reads these fields to build its cards.
 */
package org.jaltavia.sdk.model.output;

import java.util.ArrayList;

/**
 * One statistics report: the connection (rtt in ms, losses in percent, bytes), the app's CPU use
 * in percent, and one entry per local and per remote stream.
 */
public class BRTCStatistics {
    public int rtt;
    public double appCpu;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    /**
     * Both lists start empty rather than null, so readers such as ContentRecycleView can iterate
     * them without a null check, unless a caller replaces a list.
     */
    public ArrayList<BRTCLocalStatistics> localArray = new ArrayList<>();
    public ArrayList<BRTCRemoteStatistics> remoteArray = new ArrayList<>();

    @Override
    public String toString() {
        return "rtt=" + rtt + "ms, cpu=" + appCpu + "%, loss up/down=" + upLoss + "/" + downLoss
                + "%, bytes sent/received=" + sendBytes + "/" + receiveBytes
                + ", local=" + localArray + ", remote=" + remoteArray;
    }

    public static class BRTCLocalStatistics {
        public int audioBitrate;
        public int videoBitrate;
        public int audioSampleRate;
        public int frameRate;
        public int width;
        public int height;
        public int streamType;

        @Override
        public String toString() {
            return "stream " + streamType + ": " + width + "x" + height + "@" + frameRate + ", video " + videoBitrate
                    + "kbps, audio " + audioBitrate + "kbps/" + audioSampleRate + "Hz";
        }
    }

    public static class BRTCRemoteStatistics {
        /**
         * ContentRecycleView matches this with equals against a remote card's user id, so a user
         * with several streams gets several lines on one card.
         */
        public String userId;
        public int finalLoss;
        public int audioBitrate;
        public int videoBitrate;
        public int audioSampleRate;
        public int frameRate;
        public int width;
        public int height;
        public int jitterBufferDelay;
        public int streamType;

        @Override
        public String toString() {
            // Example: user u1, stream 0, 1280x720 at 15 fps, 800 kbps video, 48 kbps audio, 2%
            // loss and a 40 ms delay render as "u1 stream 0: 1280x720@15, video 800kbps, audio
            // 48kbps, loss 2%, delay 40ms".
            return userId + " stream " + streamType + ": " + width + "x" + height + "@" + frameRate + ", video " + videoBitrate
                    + "kbps, audio " + audioBitrate + "kbps, loss " + finalLoss + "%, delay " + jitterBufferDelay + "ms";
        }
    }
}
