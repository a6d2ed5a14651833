package com.baijiayun.download;

import android.content.Context;

import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.network.HttpException;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.videoplayer.DownloadCallback;
import com.baijiayun.videoplayer.DownloadTask2;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

import java.io.File;

/**
 * The download of one video of the video service into one file: the playback API gives the video's
 * addresses and size for its id and token, DownloadTask2 fetches it (on from where the file ends), and
 * what it tells goes on to the task's callback.
 */
public class DownloadTask {

    private final DownloadModel downloadModel = new DownloadModel();
    private final String token;
    private DownloadCallback callback;

    public DownloadTask(long videoId, String token, File target) {
        this.token = token;
        downloadModel.videoId = videoId;
        downloadModel.targetFolder = target.getParent();
        downloadModel.targetName = target.getName();
        downloadModel.downloadLength = target.length();
    }

    public void setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks for the video, then downloads it in the background. A refused or failed request ends the
     * task in Error.
     */
    public void start(Context context) {
        PlayerDataLoader.getInstance(context).getLoadVideoInfoObservable(downloadModel.videoId, token, null)
                .subscribe(this::download, e -> {
                    downloadModel.status = TaskStatus.Error;
                    callback.saveModel(downloadModel);
                    callback.onError(downloadModel, e instanceof HttpException ? (HttpException) e : new HttpException(new Exception(e)));
                });
    }

    /** The video in the definition the player would choose, from its first CDN, the others kept. */
    private void download(VideoItem video) {
        VideoDataSourceHelper source = new VideoDataSourceHelper();
        source.setVideoItem(video);
        source.makeOnlineVideoItem();
        PlayItem playItem = source.getPlayItem();
        for (CDNInfo cdn : playItem.cdnList) {
            downloadModel.availableCDN.add(cdn.url);
        }
        downloadModel.url = playItem.cdnList[0].url;
        downloadModel.totalLength = playItem.size;
        downloadModel.definition = source.getSelectedDefinition();
        downloadModel.videoName = video.videoInfo.title;
        downloadModel.partnerId = video.videoInfo.partnerId;
        downloadModel.videoDuration = video.duration;
        downloadModel.roomId = video.roomId;
        downloadModel.sessionId = video.sessionId;
        downloadModel.guid = video.guid;
        downloadModel.subtitleItems = video.subtitleItems;
        downloadModel.horseLamp = video.horseLamp;
        downloadModel.partnerConfig = video.partnerConfig;
        new DownloadTask2(downloadModel, callback).execute();
    }
}
