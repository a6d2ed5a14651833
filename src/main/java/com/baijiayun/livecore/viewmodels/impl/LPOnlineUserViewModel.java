package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;

import io.reactivex.Observable;

/**
 * The room's users on and off stage, as the room server tells them.
 */
public class LPOnlineUserViewModel extends LPBaseViewModel implements OnlineUserVM {

    public LPOnlineUserViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public Observable<IMediaModel> getPublishSubjectOfActiveUserAdd() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserAdd().cast(IMediaModel.class);
    }

    @Override
    public Observable<IMediaModel> getPublishSubjectOfActiveUserRemove() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserRemove().cast(IMediaModel.class);
    }

    @Override
    public Observable<IMediaModel> getPublishSubjectOfActiveUserAddDeny() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserAddDeny().cast(IMediaModel.class);
    }
}
