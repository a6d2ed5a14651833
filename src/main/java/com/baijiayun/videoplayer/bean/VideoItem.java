package com.baijiayun.videoplayer.bean;

import com.baijiayun.livebase.models.LPHorseLamp;

import java.util.List;

/**
 * Payload of vod/video/getPlayUrl (APIService): a video, the definitions and CDNs it is served in,
 * its ads, subtitles and owner's settings; for a clip of a mixed playback, where the clip lies in it.
 */
public class VideoItem {
    public long videoId, roomId, sessionId, duration, audioSize;
    /** A mixed playback's clip: its id, its start and end second in the video, its length. */
    public long mixedId, mixedStartTime, mixedEndTime, mixedDuration;
    /** Seconds between statistics reports. */
    public int reportInterval;
    public String guid, startVideo, endVideo, audioUrl, initPicture, vodDefaultDefinition;
    public SectionItem videoInfo;
    public PlayInfo playInfo;
    public List<DefinitionItem> definition;
    public List<SubtitleItem> subtitleItems;
    public PartnerConfig partnerConfig;
    public LPHorseLamp horseLamp;
    public WaterMark waterMark;

    public static class DefinitionItem {
        public String type, name;
    }

    public static class PlayInfo {
        public PlayItem low, high, superHD, _720p, _1080p, audio;
    }

    public static class WaterMark {
    }
}
