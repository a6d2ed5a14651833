/*
 * Holds the state of the video now playing, filled in through setters. setVideoId writes the
 * videoId field inherited from BJYVideoInfo; only path and duration can be read back through
 * getters in this class.
 */
package com.baijiayun.videoplayer.bean;

import com.baijiayun.constant.VideoDefinition;

import java.util.List;

/**
 * The video being played: its definition and the ones offered, its file (for a downloaded video), its
 * length in seconds, title and subtitles.
 */
public class RuntimeVideoInfo extends BJYVideoInfo {
    private VideoDefinition definition;
    private List<VideoDefinition> definitions;
    private String path, videoTitle;
    private int duration;
    private List<SubtitleItem> subtitleItemList;

    /**
     * Writes the one field here that BJYVideoInfo declares rather than this class.
     */
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setDefinition(VideoDefinition definition) {
        this.definition = definition;
    }

    public void setDefinitions(List<VideoDefinition> definitions) {
        this.definitions = definitions;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setSubtitleItemList(List<SubtitleItem> subtitleItemList) {
        this.subtitleItemList = subtitleItemList;
    }
}
