package com.baijiayun.livecore.models;

/**
 * One item of an upload's stream: a progress step, or (last) the server's response.
 */
public class LPResponseWithProgressMergedModel<P, R> {
    public P progress;
    public R response;

    public LPResponseWithProgressMergedModel(P progress, R response) {
        this.progress = progress;
        this.response = response;
    }

    public boolean isProgress() {
        return response == null;
    }
}
