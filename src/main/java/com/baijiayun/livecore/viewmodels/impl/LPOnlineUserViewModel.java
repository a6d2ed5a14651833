package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The room's online users: those in the room at login and the current user, then each user in and
 * out; shown PAGE_SIZE at a time, the next page on request. Users on and off stage are the room
 * server's.
 */
public class LPOnlineUserViewModel implements OnlineUserVM {
    static final int PAGE_SIZE = 20;
    private final LPSDKContext sdkContext;
    private final List<IUserModel> users = new ArrayList<>();
    private final BehaviorSubject<List<IUserModel>> page = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int pages = 1;

    public LPOnlineUserViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        users.add(sdkContext.getCurrentUser());
        if (sdkContext.getRoomLoginModel() != null && sdkContext.getRoomLoginModel().userList != null) {
            users.addAll(sdkContext.getRoomLoginModel().userList);
        }
        disposables.add(sdkContext.getGlobalVM().getPublishSubjectUserIn().subscribe(userIn -> {
            users.add(userIn.user);
            publish();
        }));
        disposables.add(sdkContext.getGlobalVM().getPublishSubjectUserOut().subscribe(userOut -> {
            for (IUserModel user : users) {
                if (user.getUserId().equals(userOut.userId)) {
                    users.remove(user);
                    break;
                }
            }
            publish();
        }));
        publish();
    }

    private void publish() {
        page.onNext(new ArrayList<>(users.subList(0, Math.min(users.size(), pages * PAGE_SIZE))));
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return page;
    }

    @Override
    public void loadMoreUser() {
        if (pages * PAGE_SIZE < users.size()) {
            pages++;
        }
        publish();
    }

    @Override
    public int getUserCount() {
        return page.getValue().size();
    }

    @Override
    public IUserModel getUser(int position) {
        List<IUserModel> shown = page.getValue();
        return position < shown.size() ? shown.get(position) : null;
    }

    @Override
    public boolean isActiveUser(IUserModel user) {
        for (IMediaModel media : sdkContext.getSpeakQueueVM().getActiveUserList()) {
            if (media.getUser().getUserId().equals(user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Observable<IMediaModel> getPublishSubjectOfActiveUserAdd() {
        return sdkContext.getRoomServer().getObservableOfActiveUserAdd().cast(IMediaModel.class);
    }

    @Override
    public Observable<IMediaModel> getPublishSubjectOfActiveUserRemove() {
        return sdkContext.getRoomServer().getObservableOfActiveUserRemove().cast(IMediaModel.class);
    }

    @Override
    public Observable<IMediaModel> getPublishSubjectOfActiveUserAddDeny() {
        return sdkContext.getRoomServer().getObservableOfActiveUserAddDeny().cast(IMediaModel.class);
    }

    /**
     * Tells the room (broadcast user_media_state) this user's microphone and camera states.
     */
    @Override
    public void updateMediaState() {
        LPRecorder recorder = sdkContext.getAVManager().getRecorder();
        updateMediaState(recorder.isAudioAttached() ? LPConstants.MediaState.Normal : null,
                recorder.isVideoAttached() ? LPConstants.MediaState.Normal : null);
    }

    @Override
    public void updateMediaState(LPConstants.MediaState audioState, LPConstants.MediaState videoState) {
        JsonObject state = new JsonObject();
        state.addProperty("user_id", sdkContext.getCurrentUser().getUserId());
        state.add("audio", LPJsonUtils.gson.toJsonTree(audioState));
        state.add("video", LPJsonUtils.gson.toJsonTree(videoState));
        sdkContext.getRoomServer().requestBroadcastSend("user_media_state", state, false, true);
    }

    public void destroy() {
        disposables.dispose();
    }
}
