/*
 * Callbacks a video player makes to its statistics reporter. They cover the video, definition, CDN
 * and file size when playback is set up or switched, status changes and raw events of the decoding
 * player, and the viewer's group and identity. They also include a request to report a seek and a
 * release when done.
 */
package com.baijiayun.network.statistics;

import android.os.Bundle;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;

/**
 * What a player tells its statistics: the video, its changes and the decoding player's events.
 */
public interface PlayerStatisticsReporter {
    void setInternalPlayer(IBJYVideoPlayer player, IPlayer internalPlayer);

    void onVideoInit(String url, VideoItem videoItem, VideoDefinition definition, String cdnUrl, long fileSize);

    void onVideoDefinitionChange(int definitionType, long fileSize);

    void onCDNChange(String url, String cdnUrl);

    void onStatusChange(PlayerStatus status);

    void onPlayEvent(int event, Bundle bundle);

    void setUserGroup(int userGroup);

    void setUserInfo(String userName, String userIdentity);

    void needReportSeek();

    void release();
}
