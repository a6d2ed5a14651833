/*
 * Gives every PlayerStatisticsReporter callback an empty body. A player can then hold a reporter
 * and call it unconditionally while nothing is sent or kept.
 */
package com.baijiayun.videoplayer;

import android.os.Bundle;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.network.statistics.PlayerStatisticsReporter;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;

/**
 * The statistics of a player built with reporting off: it reports nothing.
 */
public class DefaultStatisticsReporter implements PlayerStatisticsReporter {
    @Override
    public void setInternalPlayer(IBJYVideoPlayer player, IPlayer internalPlayer) {
    }

    @Override
    public void onVideoInit(String url, VideoItem videoItem, VideoDefinition definition, String cdnUrl, long fileSize) {
    }

    @Override
    public void onVideoDefinitionChange(int definitionType, long fileSize) {
    }

    @Override
    public void onCDNChange(String url, String cdnUrl) {
    }

    @Override
    public void onStatusChange(PlayerStatus status) {
    }

    /**
     * Play events are dropped without being read, and the bundle is not touched.
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
    }

    @Override
    public void setUserGroup(int userGroup) {
    }

    @Override
    public void setUserInfo(String userName, String userIdentity) {
    }

    @Override
    public void needReportSeek() {
    }

    /**
     * No state is held, so these methods can be called in any order, even after release, with no
     * effect.
     */
    @Override
    public void release() {
    }
}
