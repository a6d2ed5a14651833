/*
 * Keeps a local list of online users, with the current user first and then the login list, updated
 * from the global user-in and user-out events. publish runs after each change and emits two
 * things: the first pages*PAGE_SIZE users, and the users grouped by group id, both taken from the
 * same list. Stage state comes from the speak queue and the room server, not from this list.
 * destroy must be called to stop the user event subscriptions.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.wrapper.LPRecorder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's online users: those in the room at login and the current user, then each user in
 * (again, when a user enters anew) and out; shown PAGE_SIZE at a time, the next page on request,
 * and by group. Users on and off stage are the room server's.
 */
public class LPOnlineUserViewModel implements OnlineUserVM {
    static final int PAGE_SIZE = 20;
    private final LPSDKContext sdkContext;
    /**
     * CopyOnWriteArrayList lets publish and the list readers iterate while user events change it.
     */
    private final List<LPUserModel> users = new CopyOnWriteArrayList<>();
    private final BehaviorSubject<List<IUserModel>> page = BehaviorSubject.create();
    private final BehaviorSubject<List<LPGroupItem>> groups = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Pages shown; starts at 1 and only grows, in loadMoreUser.
     */
    private int pages = 1;

    public LPOnlineUserViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        // The current user comes first; a later user-in with the same number replaces it at the
        // end of the list.
        users.add(sdkContext.getCurrentUser());
        if (sdkContext.getRoomLoginModel() != null && sdkContext.getRoomLoginModel().userList != null) {
            users.addAll(sdkContext.getRoomLoginModel().userList);
        }
        disposables.add(sdkContext.getGlobalVM().getPublishSubjectUserIn().subscribe(userIn -> {
            // Any user with the same number is removed before appending, so a user who enters
            // again appears once, moved to the end.
            users.removeIf(user -> user.number.equals(userIn.user.number));
            users.add(userIn.user);
            publish();
        }));
        disposables.add(sdkContext.getGlobalVM().getPublishSubjectUserOut().subscribe(userOut -> {
            // User-out matches on the user id, while user-in matches on the number.
            users.removeIf(user -> user.getUserId().equals(userOut.userId));
            publish();
        }));
        publish();
    }

    private void publish() {
        // Copies the visible prefix, since a subList view would follow changes to the live list;
        // e.g. 45 users with 2 pages shows the first 40.
        page.onNext(new ArrayList<>(users.subList(0, Math.min(users.size(), pages * PAGE_SIZE))));
        groups.onNext(getGroupList());
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return page;
    }

    @Override
    public void loadMoreUser() {
        // Adds a page only while users remain beyond the pages shown; e.g. 45 users with 2 pages
        // moves to 3, and after that 3 pages stay. publish runs either way.
        if (pages * PAGE_SIZE < users.size()) {
            pages++;
        }
        publish();
    }

    @Override
    public int getUserCount() {
        // Counts the users on the loaded pages, not every user online.
        return page.getValue().size();
    }

    @Override
    public IUserModel getUser(int position) {
        List<IUserModel> shown = page.getValue();
        // Positions beyond the shown users return null; a negative position throws.
        return position < shown.size() ? shown.get(position) : null;
    }

    @Override
    public boolean isActiveUser(IUserModel user) {
        for (IUserModel active : getActiveUserList()) {
            if (active.getUserId().equals(user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Observable<LPMediaModel> getPublishSubjectOfActiveUserAdd() {
        return sdkContext.getRoomServer().getObservableOfActiveUserAdd();
    }

    @Override
    public Observable<LPMediaModel> getPublishSubjectOfActiveUserRemove() {
        return sdkContext.getRoomServer().getObservableOfActiveUserRemove();
    }

    @Override
    public Observable<LPMediaModel> getPublishSubjectOfActiveUserAddDeny() {
        return sdkContext.getRoomServer().getObservableOfActiveUserAddDeny();
    }

    /**
     * The camera and microphone are in an app in the background, or working.
     */
    @Override
    public void updateMediaState() {
        // Audio and video get the same state: Normal while the app is in the foreground, Backstage
        // otherwise.
        LPConstants.MediaState state = UtilsKt.isAppForeground(sdkContext.getContext())
                ? LPConstants.MediaState.Normal : LPConstants.MediaState.Backstage;
        updateMediaState(state, state);
    }

    /**
     * Tells the room's users (user_update) this user's microphone and camera states, and the room
     * what the recorder publishes (a user who publishes is on stage).
     */
    @Override
    public void updateMediaState(LPConstants.MediaState audioState, LPConstants.MediaState videoState) {
        LPUserModel user = sdkContext.getCurrentUser();
        user.audioState = audioState;
        user.videoState = videoState;
        sdkContext.getRoomServer().requestUserUpdate(user);
        LPRecorder recorder = sdkContext.getAVManager().getRecorder();
        // The publish flags come from the recorder's attached audio and video, not from the states
        // just set.
        sdkContext.getRoomServer().requestMediaPublish(recorder.isAudioAttached(), recorder.isVideoAttached());
    }

    /**
     * The users on stage (the speak queue's active users).
     */
    @Override
    public List<IUserModel> getActiveUserList() {
        List<IUserModel> active = new ArrayList<>();
        for (IMediaModel media : sdkContext.getSpeakQueueVM().getActiveUserList()) {
            active.add(media.getUser());
        }
        return active;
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
        // LinkedHashMap keeps groups in the order their first user appears. That first user
        // supplies the group's GroupItem (its own groupItem, whose id is set to the group id, or a
        // new one), and users in group 0 are left out.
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
        return sdkContext.getRoomInfo().newGroupLive == 1;
    }

    @Override
    public boolean enable1v1TeacherOffStage() {
        return sdkContext.getPartnerConfig().enable1v1TeacherOffStage;
    }

    @Override
    public Observable<LPUserModel> getObservableOfUserUpdate() {
        return sdkContext.getRoomServer().getObservableOfUserUpdate();
    }

    @Override
    public Observable<List<LPGroupItem>> getObservableOfOnGroupItem() {
        return groups;
    }

    public void destroy() {
        // Stops the user-in and user-out subscriptions; the subjects are not completed.
        disposables.dispose();
    }
}
