package com.baijiayun.playback.bean;

import java.io.File;
import java.util.Map;

/**
 * Payload of appapi/playback/getPlayInfo (APIService), and what an unpacked offline signal archive
 * holds: the signal files and the slides' images (file name → path).
 */
public class PBRoomData {
    public PBSignal signal;
    public Map<String, String> pptFiles;

    public static class PBSignal {
        public FileUrl all, command, user, expression, expressionDir, virtualChatArt;
        public FileUrl[] chat;
    }

    /**
     * A signal file: its URL on the server, or the local file it was downloaded or unpacked to.
     */
    public static class FileUrl {
        public String name, url;
        public transient File localFile;
    }
}
