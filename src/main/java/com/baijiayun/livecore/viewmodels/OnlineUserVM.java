package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPMediaModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * The room's online users, a page at a time, the users as they come on and go off stage, the
 * groups, and the users' camera and microphone states as the room's users are told them.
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

    // live UI base: the stage

    Observable<LPMediaModel> getPublishSubjectOfActiveUserAdd();

    Observable<LPMediaModel> getPublishSubjectOfActiveUserRemove();

    /**
     * The room refused a user the stage (no seat left).
     */
    Observable<LPMediaModel> getPublishSubjectOfActiveUserAddDeny();

    // live UI base, part 2: this user's media state

    /**
     * Tells the room this user's microphone and camera states (working, or in an app in the
     * background) and what the recorder publishes.
     */
    void updateMediaState();

    void updateMediaState(LPConstants.MediaState audioState, LPConstants.MediaState videoState);

    // group class: the users on stage, the students, the groups, users' updates

    List<IUserModel> getActiveUserList();

    List<LPUserModel> getStudentList();

    List<LPGroupItem> getGroupList();

    /**
     * Users see only their group's video.
     */
    boolean isMediaGroup();

    boolean enable1v1TeacherOffStage();

    Observable<LPUserModel> getObservableOfUserUpdate();

    Observable<List<LPGroupItem>> getObservableOfOnGroupItem();
}
