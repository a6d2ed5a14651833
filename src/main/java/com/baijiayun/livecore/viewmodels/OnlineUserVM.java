package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The room's users: who is online, who is on stage (every user online while the class is on), the
 * groups, and the users' camera and microphone states.
 */
public interface OnlineUserVM {
    boolean isActiveUser(IUserModel user);

    List<IUserModel> getActiveUserList();

    List<LPUserModel> getStudentList();

    List<LPGroupItem> getGroupList();

    /**
     * Users see only their group's video.
     */
    boolean isMediaGroup();

    boolean enable1v1TeacherOffStage();

    /**
     * Tells the room the current user's camera and microphone states, and whether they are on.
     */
    void updateMediaState();

    PublishSubject<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd();

    PublishSubject<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove();

    Observable<LPUserModel> getObservableOfUserUpdate();

    Observable<List<LPGroupItem>> getObservableOfOnGroupItem();
}
