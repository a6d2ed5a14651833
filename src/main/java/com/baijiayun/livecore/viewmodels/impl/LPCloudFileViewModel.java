package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.viewmodels.CloudFileVM;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The room's files on its web server.
 */
public class LPCloudFileViewModel implements CloudFileVM {
    private final LPSDKContext sdkContext;

    public LPCloudFileViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public Observable<LPUploadDocModel> requestUploadTemporaryImage(String path) {
        return sdkContext.getWebServer().uploadTemporaryImage(path).subscribeOn(Schedulers.io());
    }
}
