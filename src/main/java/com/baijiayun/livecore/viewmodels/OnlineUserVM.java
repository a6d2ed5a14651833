package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMediaModel;

import io.reactivex.Observable;

/**
 * The room's users as they come on and go off stage.
 */
public interface OnlineUserVM {
    Observable<IMediaModel> getPublishSubjectOfActiveUserAdd();

    Observable<IMediaModel> getPublishSubjectOfActiveUserRemove();

    /**
     * The room refused a user the stage (no seat left).
     */
    Observable<IMediaModel> getPublishSubjectOfActiveUserAddDeny();
}
