package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The users online in the room (from its login and the users coming in and going out); while the
 * class is on, every one of them is on stage (active).
 */
public class LPOnlineUserViewModel extends LPBaseViewModel implements OnlineUserVM {
    private final List<LPUserModel> users = new CopyOnWriteArrayList<>();
    private final PublishSubject<LPResRoomUserInModel> activeUserAdd = PublishSubject.create();
    private final PublishSubject<LPResRoomUserInModel> activeUserRemove = PublishSubject.create();
    private final BehaviorSubject<List<LPGroupItem>> groups = BehaviorSubject.create();

    public LPOnlineUserViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        users.add(sdkContext.getCurrentUser());
        users.addAll(sdkContext.getRoomLoginModel().userList);
        groups.onNext(getGroupList());
        sdkContext.getRoomServer().getObservableOfUserIn().as(AutoDispose.autoDisposable(this)).subscribe(this::onUserIn);
        sdkContext.getRoomServer().getObservableOfUserOut().as(AutoDispose.autoDisposable(this)).subscribe(this::onUserOut);
    }

    private boolean isClassStarted() {
        return getLPSDKContext().getGlobalVM().isClassStarted();
    }

    private void onUserIn(LPResRoomUserInModel userIn) {
        users.removeIf(user -> user.number.equals(userIn.user.number));
        users.add(userIn.user);
        if (isClassStarted()) {
            activeUserAdd.onNext(userIn);
        }
        groups.onNext(getGroupList());
    }

    private void onUserOut(LPResRoomUserOutModel userOut) {
        for (LPUserModel user : users) {
            if (user.userId.equals(userOut.userId)) {
                users.remove(user);
                LPResRoomUserInModel model = new LPResRoomUserInModel();
                model.user = user;
                if (isClassStarted()) {
                    activeUserRemove.onNext(model);
                }
                groups.onNext(getGroupList());
            }
        }
    }

    @Override
    public boolean isActiveUser(IUserModel user) {
        for (IUserModel active : getActiveUserList()) {
            if (active.getNumber().equals(user.getNumber())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<IUserModel> getActiveUserList() {
        return isClassStarted() ? new ArrayList<>(users) : Collections.emptyList();
    }

    @Override
    public List<LPUserModel> getStudentList() {
        List<LPUserModel> students = new ArrayList<>();
        for (LPUserModel user : users) {
            if (user.type == LPConstants.LPUserType.Student) {
                students.add(user);
            }
        }
        return students;
    }

    /**
     * The groups (not 0) of the users online.
     */
    @Override
    public List<LPGroupItem> getGroupList() {
        Map<Integer, LPGroupItem> groupItems = new LinkedHashMap<>();
        for (LPUserModel user : users) {
            if (user.groupId != 0) {
                LPGroupItem group = groupItems.computeIfAbsent(user.groupId, id -> new LPGroupItem());
                if (group.userModelList == null) {
                    group.userModelList = new ArrayList<>();
                    group.groupItemModel = user.groupItem != null ? user.groupItem : new GroupItem();
                    group.groupItemModel.id = user.groupId;
                }
                group.userModelList.add(user);
            }
        }
        return new ArrayList<>(groupItems.values());
    }

    @Override
    public boolean isMediaGroup() {
        return getLPSDKContext().getRoomInfo().newGroupLive == 1;
    }

    @Override
    public boolean enable1v1TeacherOffStage() {
        return getLPSDKContext().getPartnerConfig().enable1v1TeacherOffStage;
    }

    /**
     * The camera and microphone are in an app in the background, or working; and they are on or off.
     */
    @Override
    public void updateMediaState() {
        LPUserModel user = getLPSDKContext().getCurrentUser();
        user.audioState = user.videoState = UtilsKt.isAppForeground(getLPSDKContext().getContext())
                ? LPConstants.MediaState.Normal : LPConstants.MediaState.Backstage;
        getLPSDKContext().getRoomServer().requestUserUpdate(user);
        getLPSDKContext().getRoomServer().requestMediaPublish(getLPSDKContext().getAVManager().getRecorder().isAudioAttached(),
                getLPSDKContext().getAVManager().getRecorder().isVideoAttached());
    }

    @Override
    public PublishSubject<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd() {
        return activeUserAdd;
    }

    @Override
    public PublishSubject<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove() {
        return activeUserRemove;
    }

    @Override
    public Observable<LPUserModel> getObservableOfUserUpdate() {
        return getLPSDKContext().getRoomServer().getObservableOfUserUpdate();
    }

    @Override
    public Observable<List<LPGroupItem>> getObservableOfOnGroupItem() {
        return groups;
    }
}
