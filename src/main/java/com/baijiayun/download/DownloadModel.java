package com.baijiayun.download;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.bean.PartnerConfig;
import com.baijiayun.videoplayer.bean.SubtitleItem;

import java.util.LinkedList;
import java.util.List;

/**
 * One downloaded (or downloading) video: where its file comes from and goes, how far it got, and what
 * the player needs to play it offline.
 */
public class DownloadModel {
    public TaskStatus status = TaskStatus.New;
    /** Bytes written so far and the file's full length. */
    public long downloadLength, totalLength;
    /** Bytes per second of the running download. */
    public long speed;
    public long videoId, videoDuration, partnerId, roomId, sessionId;
    public String url, targetFolder, targetName, whiteboardUrl, videoName, guid;
    /** The file's URLs on the CDNs that still serve it. */
    public LinkedList<String> availableCDN = new LinkedList<>();
    public List<SubtitleItem> subtitleItems;
    public VideoDefinition definition;
    public LPHorseLamp horseLamp;
    public PartnerConfig partnerConfig;

    @Override
    public String toString() {
        return "DownloadModel{videoId=" + videoId + ", status=" + status + ", " + downloadLength + "/" + totalLength
                + ", url=" + url + ", target=" + targetFolder + "/" + targetName + "}";
    }
}
