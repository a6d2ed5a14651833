package com.baijiayun.videoplayer;

import com.baijiayun.download.DownloadModel;
import com.baijiayun.network.HttpException;

/**
 * What a download tells: the model to save, its progress, and how it ended.
 */
public interface DownloadCallback {
    void saveModel(DownloadModel model);

    void onProgress(DownloadModel model);

    void onPaused(DownloadModel model);

    void onError(DownloadModel model, HttpException error);

    void onFinish(DownloadModel model);
}
