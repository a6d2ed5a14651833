package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPUploadDocModel;

import io.reactivex.Observable;

/**
 * The room's files on the web server.
 */
public interface CloudFileVM {
    /**
     * Uploads an image for the room's current use.
     */
    Observable<LPUploadDocModel> requestUploadTemporaryImage(String path);
}
