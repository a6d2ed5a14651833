package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's online users, a page at a time, the users as they come on and go off stage, and this
 * user's media state as the room's users are told it.
 */
public interface OnlineUserVM {
    /**
     * The users of the pages loaded, each time they change.
     */
    Observable<List<IUserModel>> getObservableOfOnlineUser();

    /**
     * Loads the next page.
     */
    void loadMoreUser();

    int getUserCount();

    IUserModel getUser(int position);

    /**
     * The user speaks (is among the speak queue's active users).
     */
    boolean isActiveUser(IUserModel user);

    // live UI base (issue 11): the stage

    Observable<IMediaModel> getPublishSubjectOfActiveUserAdd();

    Observable<IMediaModel> getPublishSubjectOfActiveUserRemove();

    /**
     * The room refused a user the stage (no seat left).
     */
    Observable<IMediaModel> getPublishSubjectOfActiveUserAddDeny();

    // live UI base, part 2: this user's media state

    /**
     * Tells the room this user's microphone and camera states from the recorder.
     */
    void updateMediaState();

    void updateMediaState(LPConstants.MediaState audioState, LPConstants.MediaState videoState);
}
