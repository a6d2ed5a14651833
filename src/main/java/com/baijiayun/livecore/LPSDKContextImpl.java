package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnLiveRoomErrorListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.livecore.wrapper.LPAVManager;
import com.baijiayun.livecore.wrapper.impl.LPAVManagerImpl;

import io.reactivex.disposables.Disposable;

/**
 * The context of a room entered through the web server: it connects the room and chat servers
 * with the token from entering. The teacher is the one found at login or the last who came in; the
 * teacher presents.
 */
public class LPSDKContextImpl implements LPSDKContext {
    private final Context context;
    private final LPEnterRoomNative enterRoomModel;
    private final LPWebServer webServer;
    private final RoomServerImpl roomServer;
    private final ChatServerImpl chatServer;
    private final LPAVManager avManager = new LPAVManagerImpl(this);
    private final SpeakQueueVM speakQueueVM;
    private final LPResRoomLoginModel roomLoginModel;
    private final Disposable userInSubscription;
    private OnLiveRoomErrorListener roomErrorListener;
    private LPGlobalViewModel globalVM;
    private IUserModel teacherUser;
    private String broadcastRoomId;
    private boolean isClassSwitched;

    public LPSDKContextImpl(Context context, LPEnterRoomNative enterRoomModel, LPWebServer webServer) {
        this.context = context;
        this.enterRoomModel = enterRoomModel;
        this.webServer = webServer;
        roomServer = new RoomServerImpl(getRoomInfo().roomId, getCurrentUser(), getRoomToken());
        chatServer = new ChatServerImpl(getRoomInfo().roomId, getCurrentUser(), getRoomToken());
        roomLoginModel = roomServer.connect();
        speakQueueVM = new LPSpeakQueueViewModel(this);
        chatServer.connect();
        if (getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            teacherUser = getCurrentUser();
        }
        for (LPUserModel user : roomLoginModel.userList) {
            if (user.type == LPConstants.LPUserType.Teacher) {
                teacherUser = user;
            }
        }
        userInSubscription = roomServer.getObservableOfUserIn()
                .filter(userIn -> userIn.user.type == LPConstants.LPUserType.Teacher)
                .subscribe(userIn -> teacherUser = userIn.user);
    }

    public void setGlobalVM(LPGlobalViewModel globalVM) {
        this.globalVM = globalVM;
    }

    public void setRoomErrorListener(OnLiveRoomErrorListener roomErrorListener) {
        this.roomErrorListener = roomErrorListener;
    }

    public boolean isClassSwitched() {
        return isClassSwitched;
    }

    public void setClassSwitched(boolean classSwitched) {
        isClassSwitched = classSwitched;
    }

    /**
     * This room is the parent room of its classes.
     */
    public boolean isParentRoom() {
        return enterRoomModel.parentRoomInfo != null && enterRoomModel.parentRoomInfo.roomId == getRoomInfo().roomId;
    }

    /**
     * Leaves both servers.
     */
    public void disconnect() {
        userInSubscription.dispose();
        roomServer.disconnect();
        chatServer.disconnect();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LPUserModel getCurrentUser() {
        return enterRoomModel.user;
    }

    @Override
    public IUserModel getTeacherUser() {
        return teacherUser;
    }

    @Override
    public IUserModel getPresenterUser() {
        return teacherUser;
    }

    @Override
    public LPEnterRoomNative getEnterRoomConfig() {
        return enterRoomModel;
    }

    @Override
    public LPEnterRoomNative.LPRoomInfo getRoomInfo() {
        return enterRoomModel.roomInfo;
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return enterRoomModel.partnerConfig;
    }

    @Override
    public LPResRoomLoginModel getRoomLoginModel() {
        return roomLoginModel;
    }

    @Override
    public RoomServer getRoomServer() {
        return roomServer;
    }

    @Override
    public ChatServer getChatServer() {
        return chatServer;
    }

    @Override
    public LPWebServer getWebServer() {
        return webServer;
    }

    @Override
    public LPAVManager getAVManager() {
        return avManager;
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    @Override
    public LPGlobalViewModel getGlobalVM() {
        return globalVM;
    }

    @Override
    public OnLiveRoomErrorListener getRoomErrorListener() {
        return roomErrorListener;
    }

    @Override
    public int getGroupId() {
        return getCurrentUser().groupId;
    }

    @Override
    public String getPartnerId() {
        return enterRoomModel.partnerId;
    }

    @Override
    public String getRoomToken() {
        return enterRoomModel.token;
    }

    @Override
    public boolean isAudition() {
        return enterRoomModel.isAudition;
    }

    @Override
    public String[] getAuditionEndInfo() {
        return enterRoomModel.auditionEndInfo;
    }

    @Override
    public boolean isDualTeacher() {
        return getRoomInfo().roomType == LPConstants.LPRoomType.DoubleTeachers;
    }

    @Override
    public boolean isPresenter() {
        return teacherUser != null && getCurrentUser().userId.equals(teacherUser.getUserId());
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return getCurrentUser().groupId == 0 && (getCurrentUser().type == LPConstants.LPUserType.Teacher
                || getCurrentUser().type == LPConstants.LPUserType.Assistant);
    }

    @Override
    public boolean isGroupTeacherOrAssistant() {
        return getCurrentUser().groupId != 0 && (getCurrentUser().type == LPConstants.LPUserType.Teacher
                || getCurrentUser().type == LPConstants.LPUserType.Assistant);
    }

    @Override
    public boolean enableMultiWhiteboard() {
        return getPartnerConfig().enableMultiWhiteboard;
    }

    @Override
    public void setBroadcastRoomId(String broadcastRoomId) {
        this.broadcastRoomId = broadcastRoomId;
    }
}
