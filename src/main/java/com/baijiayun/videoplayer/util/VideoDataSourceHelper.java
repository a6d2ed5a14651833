/*
 * Holds the state of one playback session and resolves what to play from it: a VideoItem from the
 * server or a download record, the selected definition, and the current CDN index. For online
 * video, setVideoItem must come before makeOnlineVideoItem, which builds the offered definition
 * list, picks one definition and fills RuntimeVideoInfo. For local playback, makeVideoItem builds
 * a minimal item from a DownloadModel and stores its file path. getVideoUri and getVideoCDN then
 * read the PlayItem of the selected definition, and switchCDN or changeSelectedDefinition move the
 * CDN index they use.
 */
package com.baijiayun.videoplayer.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.playback.bean.PBEv2FileData;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.bean.RuntimeVideoInfo;
import com.baijiayun.videoplayer.bean.SectionItem;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;

public class VideoDataSourceHelper {
    private VideoItem videoItem;
    private PlayItem playItem, audioPlayItem;
    /**
     * Position in the current PlayItem's cdnList; it may exceed the list length, because readers
     * wrap it with modulo.
     */
    private int mCdnIndex = 0;
    private boolean isOnlineVideo = false, hasAudioUrl = false;

    private VideoDefinition selectedDefinition;
    private Iterable<VideoDefinition> preferredDefinitions;
    /**
     * Definitions offered to the user, in server order with audio last, or in SDK filter order
     * once a filter matches.
     */
    private List<VideoDefinition> serverDefinitionList = new ArrayList<>();
    /**
     * Per-video data keyed by video id string; release leaves this map untouched.
     */
    private final Map<String, PBEv2FileData> xorSourceMap = new HashMap<>();

    private RuntimeVideoInfo runtimeVideoInfo = new RuntimeVideoInfo();
    private BehaviorSubject<Integer> subjectOfCDNCountChange = BehaviorSubject.create();

    public VideoDataSourceHelper() {
    }

    /**
     * Any definition without its own case falls through to playInfo.high; videoItem and its
     * playInfo must be non-null.
     */
    public PlayItem getPlayInfoByDefinition(VideoItem videoItem, VideoDefinition videoDefinition) {
        PlayItem item;
        switch (videoDefinition) {
            case SD:
                item = videoItem.playInfo.low;
                break;
            case SHD:
                item = videoItem.playInfo.superHD;
                break;
            case _1080P:
                item = videoItem.playInfo._1080p;
                break;
            case _720P:
                item = videoItem.playInfo._720p;
                break;
            case Audio:
                item = videoItem.playInfo.audio;
                break;
            default:
                item = videoItem.playInfo.high;
        }
        return item;
    }

    public boolean canCommentVideo() {
        // False for local playback or when no item is set, even if the partner config enables
        // comments.
        return videoItem == null ? false : isOnlineVideo() && videoItem.partnerConfig != null && videoItem.partnerConfig.enableVideoComment;
    }

    /**
     * Resetting the index makes a new definition start from its first CDN rather than an index
     * left over from the previous one.
     */
    public void changeSelectedDefinition(VideoDefinition definition) {
        selectedDefinition = definition;
        mCdnIndex = 0;
        playItem = getPlayInfoByDefinition(videoItem, definition);
        runtimeVideoInfo.setDefinition(definition);
    }

    public int getCdnIndex() {
        return mCdnIndex;
    }

    public LPHorseLamp getHorseLamp() {
        return videoItem == null ? null : videoItem.horseLamp;
    }

    public BehaviorSubject<Integer> getObservableOfCDNCountChange() {
        return subjectOfCDNCountChange;
    }

    public PlayItem getPlayItem() {
        return playItem;
    }

    public RuntimeVideoInfo getRuntimeVideoInfo() {
        return runtimeVideoInfo;
    }

    public VideoDefinition getSelectedDefinition() {
        return selectedDefinition;
    }

    public String getVideoCDN() {
        String cdn = null;
        if (isOnlineVideo) {
            // The modulo wraps the index: with index 3 and two CDNs, entry 1 is used; local
            // playback always yields null.
            cdn = playItem == null ? null : playItem.cdnList[mCdnIndex % playItem.cdnList.length].cdn;
        }
        return cdn;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public String getVideoUri() {
        String uri = null;
        if (isOnlineVideo) {
            uri = playItem == null ? null : playItem.cdnList[mCdnIndex % playItem.cdnList.length].url;
        } else {
            // Local playback plays the file path that makeVideoItem stored.
            uri = runtimeVideoInfo == null ? null : runtimeVideoInfo.getPath();
        }
        return uri;
    }

    public VideoItem.WaterMark getWatermark() {
        if (videoItem == null) {
            return null;
        }
        VideoItem.WaterMark wm = videoItem.waterMark;
        // The local watermark replaces the cloud one only when the server also sent one; with no
        // cloud watermark the result is null.
        if (wm != null && BJYPlayerSDK.waterMark != null) {
            // 本地配置优先级高于云端配置
            wm = BJYPlayerSDK.waterMark;
        }
        return wm;
    }

    @Nullable
    public PBEv2FileData getXorSourceData(String videoId) {
        return xorSourceMap.get(videoId);
    }

    public boolean hasDefinition(VideoDefinition videoDefinition) {
        return serverDefinitionList.contains(videoDefinition);
    }

    public boolean isOnlineVideo() {
        return isOnlineVideo;
    }

    public void makeLocalVideoItem(DownloadModel downloadModel) {

    }

    public void makeOnlineVideoItem() {
        // The flags are set before the null check, so an early return still marks the session
        // online with no definition selected.
        isOnlineVideo = true;
        selectedDefinition = null;
        if (videoItem == null) {
            return;
        }
        hasAudioUrl = !TextUtils.isEmpty(videoItem.audioUrl);
        VideoDefinition vodDefaultDefinition = VideoDefinition.from(videoItem.vodDefaultDefinition);
        serverDefinitionList.clear();
        // Server definition types become VideoDefinition values in the order the server lists
        // them.
        for (VideoItem.DefinitionItem definitionItem : videoItem.definition) {
            VideoDefinition d = VideoDefinition.from(definitionItem.type);
            serverDefinitionList.add(d);
        }
        // The audio PlayItem is built into playInfo.audio first, so getPlayInfoByDefinition can
        // return it when Audio is selected.
        if (hasAudioUrl) {
            makeAudioPlayItem(videoItem.audioUrl);
            serverDefinitionList.add(VideoDefinition.Audio);
        }
        VideoDefinition definitionSelectedByUser = null;
        // definitionSelectedByUser only records whether any filter entry is offered by the server.
        if (BJYPlayerSDK.filterDefinitionList != null && !BJYPlayerSDK.filterDefinitionList.isEmpty()) {
            for (VideoDefinition d : BJYPlayerSDK.filterDefinitionList) {
                if (serverDefinitionList.contains(d)) {
                    definitionSelectedByUser = d;
                    break;
                }
            }
            // If no filter entry matches, the server list stays as is; otherwise it is rebuilt in
            // filter order, e.g. server [SD, high, 720P] with filter [720P, 1080P, SD] gives
            // [720P, SD].
            if (definitionSelectedByUser != null) { //当设置了过滤列表，必须存在至少一个option在给出的列表里
                List<VideoDefinition> list = new ArrayList<>();
                for (VideoDefinition d : BJYPlayerSDK.filterDefinitionList) {
                    if (serverDefinitionList.contains(d)) {
                        list.add(d);
                    }
                }
                serverDefinitionList.clear();
                serverDefinitionList.addAll(list);
            }
        }
        // The first preferred definition present in the list wins; if none is present, or no
        // preferences were set, the server default is used.
        if (preferredDefinitions != null && preferredDefinitions.iterator().hasNext()) {
            for (VideoDefinition definition : preferredDefinitions) {
                if (serverDefinitionList.contains(definition)) {
                    selectedDefinition = definition;
                    break;
                }
            }
            if (selectedDefinition == null) {
                selectedDefinition = vodDefaultDefinition;
            }
        } else {
            selectedDefinition = vodDefaultDefinition;
        }
        // A choice the list does not contain falls back to its first entry, e.g. a default of high
        // with the list [720P, SD] selects 720P.
        if (!serverDefinitionList.isEmpty() && !serverDefinitionList.contains(selectedDefinition)) {
            selectedDefinition = serverDefinitionList.get(0);
        }
        playItem = getPlayInfoByDefinition(videoItem, selectedDefinition);
        runtimeVideoInfo.setVideoId(videoItem.videoId);
        runtimeVideoInfo.setDefinition(selectedDefinition);
        // A mixed duration of 0 means none is present, so the plain duration is used; the value is
        // then narrowed to int.
        long mixedDuration = videoItem.mixedDuration == 0 ? videoItem.duration : videoItem.mixedDuration;
        runtimeVideoInfo.setDuration((int) mixedDuration);
        runtimeVideoInfo.setDefinitions(serverDefinitionList);
        runtimeVideoInfo.setVideoTitle(videoItem.videoInfo.title);
        runtimeVideoInfo.setSubtitleItemList(videoItem.subtitleItems);
    }

    /**
     * Creates a fresh VideoItem carrying only the fields the download recorded and marks the
     * session local; the returned item also becomes the held item.
     */
    public VideoItem makeVideoItem(DownloadModel downloadModel) {
        isOnlineVideo = false;
        runtimeVideoInfo.setVideoTitle(downloadModel.videoName);
        runtimeVideoInfo.setVideoId(downloadModel.videoId);
        // The playable path is the target folder joined to the target name with the platform
        // separator.
        runtimeVideoInfo.setPath(downloadModel.targetFolder + File.separator + downloadModel.targetName);
        runtimeVideoInfo.setDefinition(downloadModel.definition);
        runtimeVideoInfo.setDuration((int) downloadModel.videoDuration);
        runtimeVideoInfo.setSubtitleItemList(downloadModel.subtitleItems);
        VideoItem item = new VideoItem();
        // The report interval is fixed at 120 here rather than taken from the download.
        item.reportInterval = 120;
        item.videoInfo = new SectionItem();
        item.videoInfo.partnerId = downloadModel.partnerId;
        item.videoId = downloadModel.videoId;
        item.duration = downloadModel.videoDuration;
        item.guid = downloadModel.guid;
        item.subtitleItems = downloadModel.subtitleItems;
        item.horseLamp = downloadModel.horseLamp;
        item.partnerConfig = downloadModel.partnerConfig;
        item.roomId = downloadModel.roomId;
        item.sessionId = downloadModel.sessionId;
        videoItem = item;
        return item;
    }

    /**
     * Only the held items and the runtime info are cleared; the definition list, the CDN index and
     * the xor map stay as they were.
     */
    public void release() {
        runtimeVideoInfo = null;
        videoItem = null;
        playItem = null;
        audioPlayItem = null;
    }

    public void setPreferredDefinitions(Iterable<VideoDefinition> preferredDefinitions) {
        this.preferredDefinitions = preferredDefinitions;
    }

    /**
     * Marks the session online and records the id without building a PlayItem, so getVideoUri
     * stays null until a definition is selected.
     */
    public void setRuntimeVideoId(long videoId) {
        isOnlineVideo = true;
        runtimeVideoInfo.setVideoId(videoId);
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public void setXorSourceData(String videoId, PBEv2FileData info) {
        xorSourceMap.put(videoId, info);
    }

    /**
     * The index only grows and the return tells whether an unused CDN remains: with two CDNs the
     * first call gives 1 and true, the second gives 2 and false, and getVideoUri then wraps to
     * entry 0.
     */
    public boolean switchCDN() {
        if (playItem == null) {
            return false;
        }
        return ++mCdnIndex < playItem.cdnList.length;
    }

    public boolean switchCDN(int index) {
        if (playItem == null) {
            return false;
        }
        // The index is wrapped into range, so 5 with three CDNs selects entry 2; for a
        // non-negative index the check is then always true.
        mCdnIndex = index % playItem.cdnList.length;
        return mCdnIndex < playItem.cdnList.length;
    }

    /**
     * Wraps the audio URL as a single-CDN PlayItem with zero size and dimensions, using the same
     * URL as both plain and encrypted address.
     */
    private void makeAudioPlayItem(String url) {
        audioPlayItem = new PlayItem();
        CDNInfo info = new CDNInfo();
        info.definition = "audio";
        info.duration = videoItem.duration;
        info.height = 0;
        info.weight = 0;
        info.width = 0;
        info.url = url;
        info.enc_url = url;
        audioPlayItem.cdnList = new CDNInfo[]{info};
        audioPlayItem.definition = "audio";
        audioPlayItem.size = 0;
        // Requires videoItem.playInfo to exist, since the audio item is stored into it.
        videoItem.playInfo.audio = audioPlayItem;
    }
}
