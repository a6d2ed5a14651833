/*
 * Turns room-server signals, broadcasts and web responses into RxJava subjects and LPKVOSubject
 * holders that the UI layer observes, and sends teacher or assistant commands back to the room as
 * broadcasts. Holders are created by the field initializers, the constructor and init;
 * subscribeObservers then wires the room-server streams to the private on… handlers, and it runs
 * once until onDestroy. onRoomLaunchSuccess and onPostRoomLaunchSuccess request cached broadcasts
 * and initial state, and onDestroy disposes timers and completes the subjects. A broadcast first
 * passes through handleBroadCastCommon, which covers keys handled the same way live and cached,
 * and then through handleBroadcast or handleBroadcastCache. Chat-forbid state lives in flags plus
 * RxJava timers that clear them when their durations run out, and a one-second interval replays
 * virtual chat messages parsed from a downloaded JSON file.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.content.res.Resources;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livebase.utils.LPKVOSubject;
import com.baijiayun.livecore.ChatServerImpl;
import com.baijiayun.livecore.LPSDKContextImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.RoomServerImpl;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRankModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPBranchHallListInfo;
import com.baijiayun.livecore.models.LPChatFileModel;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDualTeacherInteractionModel;
import com.baijiayun.livecore.models.LPDualTeacherStarChangeModel;
import com.baijiayun.livecore.models.LPGroupAwardModel;
import com.baijiayun.livecore.models.LPGroupInfoAwardModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPPKStatusModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPPresenterLossRateModel;
import com.baijiayun.livecore.models.LPQuestionForbidResModel;
import com.baijiayun.livecore.models.LPQuestionPullResModel;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomForbidAllModel;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.LPStudyRoomStatusModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPTurntableModel;
import com.baijiayun.livecore.models.LPWarmingUpVideoModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.RedPacketTopList;
import com.baijiayun.livecore.models.broadcast.LPMainScreenNoticeModel;
import com.baijiayun.livecore.models.broadcast.LPMainScreenNoticeModelList;
import com.baijiayun.livecore.models.broadcast.LPPlayCloudVideoModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.livecore.models.request.LPSDKReportModel;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.roomresponse.LPAllowUploadHomeworkModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomAnswerSendModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.livecore.models.roomresponse.LPResH5PlayModeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassSwitchModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStudentPPTAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatAllModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomRollCallModel;
import com.baijiayun.livecore.utils.CommonUtils;
import com.baijiayun.livecore.utils.LPBroadcastWhiteListUtil;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.network.model.ProgressModel;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.tencent.mmkv.MMKV;
import com.uber.autodispose.AutoDispose;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

/**
 * Holds the room-level state and event streams for one SDK context. Most handlers run on the
 * Android main thread, while the forbid timers and the virtual-chat ticker run on RxJava's
 * computation scheduler.
 */
public class LPGlobalViewModel extends LPBaseViewModel {

    /**
     * Used in two places: as the MMKV key under which the URL of the last downloaded virtual-chat
     * file is stored, and as the base name of the cached file virtual_chat.json in the external
     * cache directory.
     */
    private static final String VIRTUAL_CHAT = "virtual_chat";
    /**
     * Limits read by isRobot: at most 60 accepted calls in any minute and 5 in any second.
     */
    private static final long _1minuteMaxSignal = 60;
    private static final long _1secondMaxSignal = 5;
    /**
     * Window lengths in milliseconds, compared by isRobot against differences of
     * System.currentTimeMillis: 60 000 ms for the per-minute limit and 1 000 ms for the per-second
     * limit.
     */
    private static final long _1minute = 1000 * 60;
    private static final long _1second = 1000;
    /**
     * Static, so the timestamps of accepted calls are shared across instances in the process.
     * isRobot creates the list lazily and is the only method that reads or changes it.
     */
    private static ArrayList<Long> frequencyControlList;
    /**
     * Broadcast key requested in the second cache batch. Live delivery goes to
     * publishSubjectOfSnippetViewUpdate and cached delivery goes to
     * publishSubjectOfSnippetViewUpdateCache.
     */
    private static final String SNIPPET_VIEW_UPDATE = "snippet_view_update";
    /**
     * Subscription for the report started by requestSDKReport; unSubscribeObservers disposes it.
     */
    private Disposable disposableOfReportSDK;
    /**
     * The current virtual-chat download. downloadVirtualChatFile disposes it before it starts
     * another one, so at most one download held in this field runs at a time.
     */
    private Disposable disposableOfDownVirtualChatFile;
    /**
     * The per-second virtual-chat ticker. sendVirtualChat disposes the old ticker before it starts
     * a new one, so a repeated classroom_real_start_time signal restarts the count instead of
     * adding a second ticker.
     */
    private Disposable disposableOfVirtualChatTimer;
    private Disposable disposableOfCloudRecordProcess;
    /**
     * Kick-out and forced-logout errors that onCommand builds from logout and goback commands.
     */
    private PublishSubject<LPError> publishSubjectOfKickOut;
    /**
     * 通过 onMixScreenChange("hide_none_main_screen_user") 设定值
     */
    private BehaviorSubject<Boolean> subjectOfMixScreenChange;

    /**
     * 通过 onMixScreenChange("mix_template") 设定值
     */
    private BehaviorSubject<String> subjectOfMixTemplateChange;
    /**
     * Fed by turntable_publish broadcasts whose value is valid.
     */
    private PublishSubject<LPTurntableModel> publishSubjectOfTurntable;
    /**
     * PK 状态
     */
    private BehaviorSubject<LPPKStatusModel> subjectOfPKStatus;
    /**
     * Holds the last branch-hall list. The list is requested only in onRoomLaunchSuccess, for
     * students when the partner industry type is 1.
     */
    private BehaviorSubject<List<LPBranchHallListInfo>> subjectOfBranchHallInfoList;
    /**
     * 虚拟聊天
     */
    private PublishSubject<List<LPMessageModel>> subjectOfVirtualChat;
    /**
     * Emits true when a throw_screen_stop command arrives. This class sends no false value on it.
     */
    private PublishSubject<Boolean> publishSubjectOfScreenStop;
    /**
     * Holds the roll-call timeout timers and the media-courseware requests. unSubscribeObservers
     * disposes it, and after that RxJava disposes anything added to it right away.
     */
    private CompositeDisposable disposables;
    /**
     * Fed by component_destroy broadcasts and by onUserOut, which builds three destroy events when
     * the teacher leaves.
     */
    private PublishSubject<LPComponentDestroyModel> publishSubjectComponentDestroy;
    private PublishSubject<LPAnswerModel> publishSubjectAnswerUpdate;
    /**
     * A BehaviorSubject, so a subscriber that arrives after the quiz response still receives the
     * latest one.
     */
    private BehaviorSubject<LPJsonModel> publishSubjectQuizRes;
    /**
     * The latest broadcast-room state from onBroadcastEnable, replayed to new subscribers.
     */
    private BehaviorSubject<Boolean> publishSubjectOfBroadcastEnable;
    /**
     * The latest main-area choice, where true means video in main, as isVideoInMain reads it.
     * Cached and live ppt_video_switch broadcasts set it, and so does onWarmingUpVideo.
     */
    private BehaviorSubject<Boolean> subjectPPTSwitch;
    /**
     * 音视频流开关
     */
    private BehaviorSubject<Boolean> subjectOfMixStreamPad;
    /**
     * Answer records keyed by the keys of the record JSON object. Consumers read it through
     * getObservableOfAnswerPullRes, which drops values for audition users.
     */
    private PublishSubject<Map<Object, LPAnswerRecordModel>> publishSubjectAnswerPullRes;
    private PublishSubject<LPResRoomForbidListModel> publishSubjectGetForbidList;
    private PublishSubject<LPResRoomBlockedUserModel> publishSubjectBlockedUser;
    private PublishSubject<LPAnswerRankModel> publishSubjectAnswerRankRes;
    /**
     * The four doc-view ReplaySubjects are unbounded. A late subscriber therefore receives every
     * update emitted since init, not just the latest one.
     */
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfDocViewUpdate;
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfH5DocViewUpdate;
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfSnippetViewUpdate;
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfSnippetViewUpdateCache;
    /**
     * Receives award interactions from live broadcasts. It also receives a cached award 3 s after
     * it arrives, with the award marked isFromCache.
     */
    private ReplaySubject<LPInteractionAwardModel> replaySubjectOfAward;
    /**
     * The latest cloud-record status. It starts with a default LPResCloudRecordModel, so
     * getCloudRecordStatus has a value before the first broadcast.
     */
    private LPKVOSubject<LPResCloudRecordModel> cloudRecordSubscribe;
    private PublishSubject<LPResRoomCloudRecordStartProcessingModel> publishSubjectOfCloudRecordProcess;
    /**
     * Fed by interaction_effect broadcasts whose value is valid.
     */
    private PublishSubject<LPDualTeacherInteractionModel> dualTeacherInteractionEffect;
    /**
     * Delay timer for the cached award replay. Each cached award replaces it, so only the newest
     * cached award is replayed.
     */
    private Disposable subscriptionOfAwardCacheTimer;
    /**
     * Answer-start events from the room server's own answer-start stream. This one is a
     * BehaviorSubject, unlike publishSubjectOfAnswerStart, which carries the answer_start
     * broadcast.
     */
    private BehaviorSubject<LPAnswerModel> publishSubjectAnswerStart;
    /**
     * Answer-end events from the room-server stream. The answer_end broadcast goes to
     * publishSubjectOfAnswerEnd instead.
     */
    private PublishSubject<LPAnswerEndModel> publishSubjectAnswerEnd;
    private PublishSubject<LPAnswerModel> publishSubjectOfAnswerStart;
    private PublishSubject<LPAnswerEndModel> publishSubjectOfAnswerEnd;
    /**
     * Timer starts from tool_timer_start broadcasts, and from cached tool_timer_cache values after
     * their remaining duration has been recomputed.
     */
    private PublishSubject<LPTimerModel> publishSubjectTimerStart;
    /**
     * Timer revokes from three sources: tool_timer_revoke, a cached timer whose start and duration
     * are both zero, and the teacher leaving the room.
     */
    private PublishSubject<LPDataUserModel> publishSubjectTimerRevoke;
    /**
     * The countdown from bjy_timer_countdown. Its isCache field tells subscribers whether it came
     * from the broadcast cache.
     */
    private PublishSubject<LPBJTimerModel> publishSubjectBJTimer;
    /**
     * 公告
     */
    private PublishSubject<IAnnouncementModel> publishSubjectAnnouncement;
    /**
     * The user's own chat-forbid state. It is a ReplaySubject, so a late subscriber replays every
     * true and false change in order and ends on the current one.
     */
    private ReplaySubject<Boolean> publishSubjectForbidChatSelf;
    private PublishSubject<LPRoomForbidChatModel> publishSubjectForbidChatUser;
    /**
     * Timer that sends false to publishSubjectForbidChatSelf when a personal forbid runs out. Each
     * new forbid replaces it.
     */
    private Disposable subscriptionOfForbidChatTimer;
    /**
     * Live custom broadcasts. These are whitelisted keys from handleBroadcast, plus every custom
     * cast from onCustomCast except the virtual-chat configuration.
     */
    private PublishSubject<LPKVModel> publishSubjectForBroadcastRev;
    /**
     * Cached custom broadcasts. These are whitelisted cached broadcasts, plus every cached custom
     * cast, which is marked isFromCache.
     */
    private PublishSubject<LPKVModel> publishSubjectForBroadcastCacheRev;
    /**
     * 上课/下课
     */
    private PublishSubject<Integer> publishSubjectClassStart;
    /**
     * Emits 0 once a class-switch signal has passed shouldSwitchClass, waited 1.5 s and
     * disconnected both servers.
     */
    private PublishSubject<Integer> publishSubjectClassSwitch;
    /**
     * Emits 0 each time shouldSwitchClass changes the context's class-switched flag.
     */
    private PublishSubject<Integer> publishSubjectClassSwitchState;
    /**
     * Emits 0 after setClassEnd has cleared isClassStarted.
     */
    private PublishSubject<Integer> publishSubjectClassEnd;
    private PublishSubject<LPResRoomUserInModel> publishSubjectUserIn;
    private PublishSubject<LPResRoomUserOutModel> publishSubjectUserOut;
    /**
     * The value of the mute_all_mic broadcast. It is true unless the value decodes to false or to
     * the integer 0.
     */
    private PublishSubject<Boolean> publishSubjectQuickMute;
    /**
     * The latest user_star_change model, replayed to new subscribers.
     */
    private BehaviorSubject<LPDualTeacherStarChangeModel> publishSubjectOfDualTeacherInteraction;
    private PublishSubject<LPResRoomModel> publishSubjectPersonalSeek;
    /**
     * Every command received from the room server, forwarded after onCommand has acted on it.
     */
    private PublishSubject<LPResRoomDebugModel> publishSubjectDebug;
    /**
     * The sharing flag from share_desktop broadcasts.
     */
    private PublishSubject<Boolean> publishSubjectOfShareDesktop;
    /**
     * The playing flag from play_media broadcasts.
     */
    private PublishSubject<Boolean> publishSubjectOfPlayMedia;
    /**
     * The login-conflict model. It is emitted after publishing has stopped and the player has been
     * released, but before both servers disconnect.
     */
    private PublishSubject<LPResRoomLoginConflictModel> publishSubjectOfLoginConflict;
    private PublishSubject<LPSpeakInviteModel> publishSubjectOfSpeakInvite;
    /**
     * The class start time in epoch milliseconds. It comes from classroom_real_start_time or from
     * the study-room status, which arrives in seconds and is multiplied by 1000.
     */
    private BehaviorSubject<Long> publishSubjectOfRealStartTime;
    /**
     * Ids of finished red packets. Consumers read them through a filter that hides them from
     * audition users.
     */
    private PublishSubject<String> publishSubjectOfRedPacketFinish;
    /**
     * The extra-stream type from terminate_extra_stream broadcasts sent by other users.
     */
    private PublishSubject<String> subjectOfTerminateExtraStream;
    /**
     * Tutor answers from coach_answer_question commands whose value is a JSON object.
     */
    private PublishSubject<LPStudyRoomTutorAnswerModel> subjectOfTutorAnswer;
    private int questionPageLoaded;
    /**
     * Timer that starts cloud recording at the scheduled start. It is disposed early once a
     * cloud_record broadcast reports that recording is running.
     */
    private Disposable disposeOfAutoCloudRecordOnStartTime;
    private PublishSubject<RedPacketTopList> publishSubjectOfRedPacketRankList;
    /**
     * The combined chat-forbid state of the room and of the user's group. Its type field tells
     * which of the two applies.
     */
    private PublishSubject<LPRoomForbidChatResult> publishSubjectOfForbidAllChat;
    /**
     * The notice list from main_screen_notice broadcasts.
     */
    private PublishSubject<List<LPMainScreenNoticeModel>> publishSubjectOfMainScreenNotice;
    /**
     * The latest webpage_view_update model, replayed to new subscribers.
     */
    private BehaviorSubject<LPDocViewUpdateModel> subjectOfWebpageUpdate;
    /**
     * 切换教室布局
     */
    private PublishSubject<Integer> publishSubjectOfSwitchGalleryLayout;
    /**
     * 双师课堂
     */
    private BehaviorSubject<Boolean> publishSubjectOfSwitchSpeechLayout;
    /**
     * 双师课堂
     */
    private BehaviorSubject<String> publishSubjectOfSetSpeechChair;

    /**
     * 控制播放器布局
     */
    private LPKVOSubject<LPPlayerViewUpdateModel> playerViewUpdateSubscribe;

    /**
     * Study-room holders. Their handlers check them for null before emitting, and
     * unSubscribeObservers completes them.
     */
    private BehaviorSubject<List<LPStudyRoomTutorModel>> subjectOfStudyRoomGroup;
    private BehaviorSubject<LPWarmingUpVideoModel> subjectOfWarmingUpVideo;
    private BehaviorSubject<LPConstants.StudyRoomMode> subjectOfStudyRoomMode;
    private BehaviorSubject<List<LPStudyUserStatus>> subjectOfStudyTimeRankList;
    private BehaviorSubject<List<LPStudyUserStatus>> subjectOfStudyActiveUserStatus;
    /**
     * Set by subscribeObservers so that a second call does nothing. onDestroy clears it.
     */
    private boolean isSubscribe;
    private boolean isQuestionForbidStatus;//是否禁止问答功能
    /**
     * Volatile because the forbid timers change these flags on RxJava's computation scheduler,
     * while isChatForbidden and the main-thread handlers read them.
     */
    private volatile boolean isGroupForbidChat;
    private volatile boolean isSuperGroupForbidChat;
    /**
     * True between class start and class end. onRoomLaunchSuccess seeds it from the login model,
     * and the virtual-chat ticker and the warming-up checks read it.
     */
    private boolean isClassStarted;
    /**
     * Timers that clear the group forbid flag and the room-wide forbid flag when their durations
     * run out.
     */
    private Disposable subscriptionOfGroupForbidChatTimer;
    private Disposable subscriptionOfSuperGroupForbidChatTimer;

    /**
     * The default MMKV store. It remembers the URL of the last downloaded virtual-chat file.
     */
    private MMKV mmkv;
    /**
     * Set from outside once history messages are loaded. The virtual-chat ticker emits nothing
     * until it is true, and onDestroy clears it.
     */
    private boolean hasReloadHistroyMessage;
    /**
     * Set through setForbidMe, including from sendSpeakInviteRes.
     */
    private boolean isForbidMe;

    /**
     * 拓展广播的白名单
     */
    private Set<LPKVModel> whiteList;

    /**
     * 控制画笔管理
     */
    private LPKVOSubject<Map<String, String>> authPaintColorSubscribe;
    /**
     * The latest command-lottery start. It comes from lottery status replies with a positive
     * duration and begin time, or from start signals.
     */
    private BehaviorSubject<LPCommandLotteryModel> subjectOfLotteryModelStart;
    /**
     * A holder created with an empty string. It is exposed through getSubjectObjectOfPresenter and
     * is not written in this class.
     */
    private LPKVOSubject<String> subjectObjectOfPresenter;
    /**
     * 是否开启虚拟上课
     */
    private boolean enableLiveRoomSendVirtualChat;
    /**
     * The last admin-auth model seen by onAdminAuth. It lets the permission-changed toast appear
     * only when the value differs from the previous one.
     */
    private LPAdminAuthModel lpAdminAuthModelCache;
    /**
     * Admin permissions for assistants. They come from live or cached admin_auth broadcasts, or
     * from the room's default assistant permission.
     */
    private BehaviorSubject<LPAdminAuthModel> subjectAdminAuth;
    /**
     * play_cloud_video models from other users, whether live or cached.
     */
    private PublishSubject<LPPlayCloudVideoModel> publishSubjectOfPlayCloudVideo;
    /**
     * The latest can_operate flag from h5_ppt_auth_update, replayed to new subscribers.
     */
    private BehaviorSubject<Boolean> publishSubjectOfH5PPTAuth;
    /**
     * Emits true when a sale_goods_update broadcast names this room's id as its class_id.
     */
    private PublishSubject<Boolean> publishSubjectOfSellUpdateProduct;
    /**
     * Single group awards. onGroupAward also increments awardGroupMap for each one.
     */
    private PublishSubject<LPGroupAwardModel> subjectOfGroupAward;
    /**
     * The latest full list of group awards. onGroupInfoAward also rebuilds awardGroupMap from it.
     */
    private BehaviorSubject<LPGroupInfoAwardModel> subjectOfGroupInfoAward;
    /**
     * The latest red-packet model. Consumers read it through a filter that hides it from audition
     * users.
     */
    private LPKVOSubject<LPRedPacketModel> kvoOfRedPacket;

    /**
     * The media courseware list. It is fetched for admins of NewSmallGroup rooms in
     * subscribeObservers and fetched again on media_doc_update.
     */
    private LPKVOSubject<List<LPMediaCoursewareModel>> kvoOfMediaCourseware;
    /**
     * Created in onRoomLaunchSuccess and null before that, so getPublishSubjectOfDebugVideo needs
     * the launch to have happened.
     */
    private LPDebugViewModel debugViewModel;
    /**
     * The phone roll-call callback. While it is null, canHandleRollCall drops roll calls, and
     * onDestroy clears it.
     */
    private OnPhoneRollCallListener rollCallListener;

    private LPKVOSubject<LPConstants.LPPPTShowWay> pptShowWay = new LPKVOSubject<>(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);
    private LPKVOSubject<String> pageInfo = new LPKVOSubject<>("");
    private LPKVOSubject<String> messageContent = new LPKVOSubject<>("");
    private LPKVOSubject<LPMessageModel> mNewMessage = new LPKVOSubject<>(null);
    /**
     * The latest quiz_cache_list model. The holder starts without a value.
     */
    private LPKVOSubject<LPQuizCacheModel> lpQuizCacheModelLPKVOSubject = new LPKVOSubject<>();
    /**
     * Whether all microphones are forbidden. It starts false and follows forbid_mic_change.
     */
    private LPKVOSubject<Boolean> forbidAllAudioSubscribe;
    /**
     * Follows forbid_raise_hand_change and starts false.
     */
    private LPKVOSubject<Boolean> forbidRaiseHandSubscribe;
    /**
     * The latest divide_group model.
     */
    private LPKVOSubject<LPDivideGroupModel> divideGroupSubscribe;
    /**
     * The room layout. It starts at BOARD, and onRoomLaunchSuccess sets GALLERY without notifying
     * for the VIDEO and LIVE_WALL templates.
     */
    private final LPKVOSubject<LPConstants.RoomLayoutMode> roomLayoutSwitchSubscribe;
    /**
     * The latest web_page_info model, with userId copied from the broadcast's user_id.
     */
    private LPKVOSubject<LPWebPageInfoModel> webPageInfoSubscribe;
    /**
     * The allow_upload_homework state. It starts with a model built from false.
     */
    private LPKVOSubject<LPAllowUploadHomeworkModel> allowUploadHomeworkSubject;
    /**
     * Seeded from the partner config at launch, then follows is_student_can_change_ppt.
     */
    private LPKVOSubject<Boolean> forbidOfStudentSwitchPPT;
    /**
     * The state of hiding other students' video. It starts as new
     * LPDisableOtherStuVideoModel(true, false) and follows disable_other_student_video.
     */
    private LPKVOSubject<LPDisableOtherStuVideoModel> disableOtherStudentVideo;
    /**
     * Upper bound on the length of a custom broadcast payload, measured on its JSON string. It
     * stays 1024 until onRoomLaunchSuccess copies the partner config's maxLength.
     */
    private int maxCustomBroadcastLength;
    private int maxQuestionPage;
    private HashSet<Integer> questionPages;


    /**
     * Sets the initial holder values, then init creates the Rx subjects. Both steps must finish
     * before subscribeObservers or any handler runs, because most handlers call onNext on these
     * fields without a null check.
     */
    public LPGlobalViewModel(LPSDKContext context) {
        super(context);
        forbidAllAudioSubscribe = new LPKVOSubject<>(Boolean.FALSE);
        cloudRecordSubscribe = new LPKVOSubject<>(new LPResCloudRecordModel());
        forbidRaiseHandSubscribe = new LPKVOSubject<>(Boolean.FALSE);
        divideGroupSubscribe = new LPKVOSubject<>();
        roomLayoutSwitchSubscribe = new LPKVOSubject<>(LPConstants.RoomLayoutMode.BOARD);
        playerViewUpdateSubscribe = new LPKVOSubject<>();
        authPaintColorSubscribe = new LPKVOSubject<>(new HashMap<>());
        webPageInfoSubscribe = new LPKVOSubject<>();
        allowUploadHomeworkSubject = new LPKVOSubject<>(new LPAllowUploadHomeworkModel(false));
        forbidOfStudentSwitchPPT = new LPKVOSubject<>(Boolean.FALSE);
        disableOtherStudentVideo = new LPKVOSubject<>(new LPDisableOtherStuVideoModel(true, false));
        maxCustomBroadcastLength = 1024;
        // Makes onRollCallResult treat the first roll-call result after construction as the
        // server's cached copy.
        isCacheRollCallResult = true;
        maxQuestionPage = 1;
        questionPages = new HashSet<>();
        init();
    }

    private void onBlockedUser(LPResRoomBlockedUserModel lpJsonModel) throws Exception {
        publishSubjectBlockedUser.onNext(lpJsonModel);
    }

    /**
     * Invoked by the 3 s timer set in handleBroadcastCache. The isFromCache mark lets award
     * subscribers tell a replayed award from a live one.
     */
    private void replayCachedAward(LPInteractionAwardModel awardModel, Long time) throws Exception {
        awardModel.isFromCache = true;
        replaySubjectOfAward.onNext(awardModel);
    }

    /**
     * Keeps the flag that sendQuestion checks in step with the forbid state published to
     * subscribers.
     */
    private void onQuestionPullRes(LPQuestionPullResModel lpQuestionPullResModel) throws Exception {
        publishSubjectOfQuestionForbidStatus.onNext(lpQuestionPullResModel.forbidStatus);
        isQuestionForbidStatus = lpQuestionPullResModel.forbidStatus;
    }

    private void onStudyRoomTutorGroup(List<LPStudyRoomTutorModel> lpStudyRoomTutorModels) throws Exception {
        if (subjectOfStudyRoomGroup != null) {
            subjectOfStudyRoomGroup.onNext(lpStudyRoomTutorModels);
        }
    }

    /**
     * 禁言倒计时结束
     */
    private void onGroupForbidChatTimeout(Long aLong) throws Exception {
        isGroupForbidChat = false;
        publishSubjectOfForbidAllChat.onNext(getForbidChatResult(false, LPConstants.LPForbidChatType.TYPE_GROUP));
        AliYunLogHelper.getInstance().addDebugLog("聊天禁言结束");
    }

    /**
     * 禁止提问回调
     *
     * @param lpQuestionForbidResModel
     * @throws Exception
     */
    private void onQuestionForbidRes(LPQuestionForbidResModel lpQuestionForbidResModel) throws Exception {
        // Applies only when the target matches the current user by user id or by number. Results
        // for other users are ignored.
        if (getLPSDKContext().getCurrentUser().getUserId().equals(lpQuestionForbidResModel.to.getUserId())
                || getLPSDKContext().getCurrentUser().getNumber().equals(lpQuestionForbidResModel.to.getNumber())) {
            publishSubjectOfQuestionForbidStatus.onNext(lpQuestionForbidResModel.isForbid);
            isQuestionForbidStatus = lpQuestionForbidResModel.isForbid;
        }
    }

    /**
     * The roll-call result holder. onRollCallResult writes it without notifying the first time and
     * with notification afterwards.
     */
    private LPKVOSubject<LPRoomRollCallResultModel> subjectOfRollCallResult;
    private boolean isCacheRollCallResult = true;

    /**
     * Example: if the first result has hasHistory false, nothing is stored and later results
     * notify as usual. If it has history, getCacheRollCallResult returns it, but no observer
     * fires.
     */
    private void onRollCallResult(LPRoomRollCallResultModel categoryResult) throws Exception {
        if (subjectOfRollCallResult != null) {
            if (isCacheRollCallResult) {
                isCacheRollCallResult = false;
                // 首次收到的是缓存，只在有历史数据时静默保存
                if (categoryResult.hasHistory) {
                    subjectOfRollCallResult.setParameterWithoutNotify(categoryResult);
                }
            } else {
                subjectOfRollCallResult.setParameter(categoryResult);
            }
        }
    }

    /**
     * 个人禁言倒计时结束
     */
    private void onSelfForbidChatTimeout(Long aLong) throws Exception {
        publishSubjectForbidChatSelf.onNext(false);
        AliYunLogHelper.getInstance().addDebugLog("聊天禁言结束");
    }

    private void onCloudRecordProcessing(LPResRoomCloudRecordStartProcessingModel model) throws Exception {
        publishSubjectOfCloudRecordProcess.onNext(model);
    }


    /**
     * The hide_none_main_screen_user value maps to true only when it equals "show"; any other
     * string gives false. An empty mix_template asks the room server to apply the partner's
     * default template. The presenter id goes in two of the arguments, or null in both when there
     * is no presenter.
     */
    private void onMixScreenChange(LPJsonModel model) throws Exception {
        if (model.data.has("hide_none_main_screen_user")) {
            String isShowOtherUser = model.data.get("hide_none_main_screen_user").getAsString();
            subjectOfMixScreenChange.onNext("show".equals(isShowOtherUser));
        }
        if (model.data.has("mix_template")) {
            subjectOfMixTemplateChange.onNext(model.data.get("mix_template").getAsString());
            // Only teachers or assistants restore the default template, so a student who receives
            // an empty template just publishes it.
            if (getLPSDKContext().isTeacherOrAssistant() && TextUtils.isEmpty(model.data.get("mix_template").getAsString())) {
                LPLogger.d("default_template: " + getLPSDKContext().getPartnerConfig().liveDefaultMixTemplate);
                getLPSDKContext().getRoomServer().requestMixTemplate(
                        getLPSDKContext().getRoomInfo().roomId,
                        getLPSDKContext().getPresenterUser() == null ? null : getLPSDKContext().getPresenterUser().getUserId(),
                        getLPSDKContext().getPresenterUser() == null ? null : getLPSDKContext().getPresenterUser().getUserId(),
                        getLPSDKContext().getCurrentUser(),
                        getLPSDKContext().getPartnerConfig().liveDefaultMixTemplate);
            }
        }
    }

    /**
     * Runs when the room-wide forbid timer elapses. handleSuperGroupForbidChatUI clears the
     * room-wide flag and publishes a TYPE_ALL result that is not forbidden.
     */
    private void onSuperGroupForbidChatTimeout(Long aLong) throws Exception {
        isGroupForbidChat = false;
        RxUtils.dispose(subscriptionOfGroupForbidChatTimer);
        handleSuperGroupForbidChatUI(false);
        AliYunLogHelper.getInstance().addVerboseLog("聊天禁言结束");
    }

    private void onAnswerStart(LPAnswerModel lpAnswerModel) throws Exception {
        publishSubjectAnswerStart.onNext(lpAnswerModel);
    }

    private void onMediaCoursewareList(List<LPMediaCoursewareModel> mediaCoursewareModels) throws Exception {
        kvoOfMediaCourseware.setParameter(mediaCoursewareModels);
    }

    private void onWarmingUpVideo(LPWarmingUpVideoModel warmingUpVideoModel) throws Exception {
        // The model is pushed before the check because enableWarmingUpVideo reads the subject's
        // current value.
        subjectOfWarmingUpVideo.onNext(warmingUpVideoModel);
        // Before class, a non-empty warming-up list moves video into the main area, unless video
        // is already there.
        if (enableWarmingUpVideo() && !isClassStarted && !isVideoInMain()) {
            subjectPPTSwitch.onNext(true);
        }
    }

    private void onAnswerEnd(LPAnswerEndModel lpAnswerEndModel) throws Exception {
        publishSubjectAnswerEnd.onNext(lpAnswerEndModel);
    }

    private void onBroadcastEnable(String obj) throws Exception {
        // A non-empty id other than "0" marks the room as broadcasting. The id is stored on the
        // context and the broadcast status is requested before true is published.
        if (!TextUtils.isEmpty(obj) && !TextUtils.equals("0", obj)) {
            getLPSDKContext().setBroadcastRoomId(obj);
            getLPSDKContext().getRoomServer().requestBroadcastStatus();
            publishSubjectOfBroadcastEnable.onNext(true);
        } else {
            publishSubjectOfBroadcastEnable.onNext(false);
        }
    }

    private void onAnswerUpdate(LPAnswerModel lpAnswerModel) throws Exception {
        publishSubjectAnswerUpdate.onNext(lpAnswerModel);
    }

    /**
     * PK 状态
     */
    private void onPKStatus(LPPKStatusModel lpPKStatusModel) throws Exception {
        if (subjectOfPKStatus != null) {
            subjectOfPKStatus.onNext(lpPKStatusModel);
        }
    }

    private void onBranchHallInfoList(List<LPBranchHallListInfo> era) throws Exception {
        subjectOfBranchHallInfoList.onNext(era);
    }


    /**
     * 调试镜像数据
     */
    private void onDebugModel(LPResRoomDebugModel lpResRoomDebugModel) throws Exception {
        publishSubjectDebug.onNext(lpResRoomDebugModel);
    }

    private void onUserIn(LPResRoomUserInModel lpResRoomDebugModel) throws Exception {
        publishSubjectUserIn.onNext(lpResRoomDebugModel);
    }

    private void onAnnouncement(LPResRoomNoticeModel announcementModel) throws Exception {
        publishSubjectAnnouncement.onNext(announcementModel);
    }

    private void onAnswerPullRes(LPJsonModel lpJsonModel) throws Exception {
        // Gson decodes the record object into a map keyed by its string keys. A missing record
        // field throws, and the subscription's error handler prints the error and ends that
        // stream.
        JsonObject jsonObject = lpJsonModel.data.get("record").getAsJsonObject();
        Type mapType = new TypeToken<Map<String, LPAnswerRecordModel>>() {
        }.getType();
        Map<Object, LPAnswerRecordModel> map = LPJsonUtils.gson.fromJson(jsonObject, mapType);
        publishSubjectAnswerPullRes.onNext(map);
    }

    private void onAdminAuth(LPAdminAuthModel lpAdminAuthModel) throws Exception {
        // The permission-changed toast appears only for assistants, only for values not from the
        // cache, and only when the model differs by equals from the previous one. The new model is
        // cached in every case.
        if (!lpAdminAuthModel.equals(lpAdminAuthModelCache) && getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant && !lpAdminAuthModel.isCache) {
            ToastCompat.showToast(getLPSDKContext().getContext(),
                    getLPSDKContext().getContext().getString(R.string.lp_class_assistant_permission_update), 0);
        }
        lpAdminAuthModelCache = lpAdminAuthModel;
    }

    //虚拟聊天回调计时器方法
    private void onVirtualChatTick(long timestamp, Long aLong) throws Exception {
        // Emits nothing unless virtual chat is enabled, history has been reloaded and the class
        // has started.
        if (enableLiveRoomSendVirtualChat && hasReloadHistroyMessage && isClassStarted) {
            //每秒取出virtualChatMap里对应的消息
            long adjustTime = timestamp + aLong;
            List<LPMessageModel> messageModelList;
            // The lock pairs with the writers in downloadVirtualChatFile, handleVirtualChatFile
            // and handleVirtualChatSignal. The list is taken out under the lock and emitted
            // outside it.
            synchronized (virtualChatLock) {
                if (virtualChatMap == null) {
                    return;
                }
                messageModelList = virtualChatMap.get(adjustTime);
            }
            if (messageModelList == null || messageModelList.isEmpty()) {
                return;
            }
            subjectOfVirtualChat.onNext(messageModelList);
        }
    }

    private void onQuizRes(LPJsonModel lpJsonModel) throws Exception {
        publishSubjectQuizRes.onNext(lpJsonModel);
    }

    private void onAnswerRankRes(LPAnswerRankModel lpAnswerRankModel) throws Exception {
        publishSubjectAnswerRankRes.onNext(lpAnswerRankModel);
    }

    private void onNetworkStateChanged(Connectivity networkInfo) throws Exception {
        // Only connection and disconnection are reported. A connection of type 0 or 4 raises one
        // living error, a disconnect raises another with the network-not-available text, and other
        // types and states are ignored.
        if (networkInfo.state() == NetworkInfo.State.CONNECTED) {
            switch (networkInfo.type()) {
                case 0:
                case 4:
                    //noinspection ConstantConditions
                    getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1002));
                    break;
            }
        } else if (networkInfo.state() == NetworkInfo.State.DISCONNECTED) {
            //noinspection ConstantConditions
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1001, getLPSDKContext().getContext().getString(R.string.network_not_available)));
        }
    }

    private void onUserForbidChat(LPRoomForbidChatModel lpRoomForbidChatModel) throws Exception {
        // Starts the personal forbid only when the target's number matches the current user's
        // number. Every forbid is still forwarded to subscribers.
        if (lpRoomForbidChatModel.to.number.equals(getLPSDKContext().getCurrentUser().getNumber())) {
            handleSelfForbidChatWithTime(lpRoomForbidChatModel.duration);
        }
        publishSubjectForbidChatUser.onNext(lpRoomForbidChatModel);
    }


    private void onForbidChatAll(LPRoomForbidChatAllModel lpRoomForbidChatAllModel) throws Exception {
        // Both timers are reset with the publish flag false, so they only update the flags, and
        // one combined result follows. Room-wide forbid wins over group forbid: for example, super
        // 0 and group 300 gives forbidden with TYPE_GROUP.
        handleSuperGroupForbidChatWithTime(false, lpRoomForbidChatAllModel.superDuration);
        handleGroupForbidChatWithTime(false, lpRoomForbidChatAllModel.duration);
        LPRoomForbidChatResult forbidStatus;
        if (isSuperGroupForbidChat) {
            forbidStatus = getForbidChatResult(true, LPConstants.LPForbidChatType.TYPE_ALL);
        } else if (isGroupForbidChat) {
            forbidStatus = getForbidChatResult(true, LPConstants.LPForbidChatType.TYPE_GROUP);
        } else {
            // super group和group都已结束时，设置为false
            forbidStatus = getForbidChatResult(false, LPConstants.LPForbidChatType.TYPE_ALL);
        }
        publishSubjectOfForbidAllChat.onNext(forbidStatus);
    }

    private void onCustomCast(LPJsonModel lpJsonModel) throws Exception {
        // The virtual-chat configuration key is consumed here and not forwarded. Every other
        // custom cast goes to the live broadcast subject without a whitelist check.
        String key = lpJsonModel.data.get("key").getAsString();
        if ("live_room_virtual_chat_art_config".equals(key)) {
            handleVirtualChatSignal(lpJsonModel);
        } else {
            LPKVModel lpkvModel = new LPKVModel(key, lpJsonModel.data.get("value"));
            publishSubjectForBroadcastRev.onNext(lpkvModel);
        }
    }

    private void onForbidAll(LPRoomForbidAllModel lpRoomForbidAllModel) throws Exception {
        // Group 0 counts as room-wide. The group flag follows the same duration and its timer is
        // dropped, then the room-wide flag, result and timer are set. A nonzero group is applied
        // only when it is the user's own group.
        int curGroup = lpRoomForbidAllModel.group;
        if (curGroup == 0) {
            isGroupForbidChat = lpRoomForbidAllModel.duration > 0;
            RxUtils.dispose(subscriptionOfGroupForbidChatTimer);
            handleSuperGroupForbidChatWithTime(true, lpRoomForbidAllModel.duration);
        } else if (curGroup == getLPSDKContext().getCurrentUser().groupId) {
            handleGroupForbidChatWithTime(true, lpRoomForbidAllModel.duration);
        }
    }

    private void onUserState(LPResRoomUserStateModel lpResRoomUserStateModel) throws Exception {
        // A state with a forbidSendMessage entry restarts the personal forbid from that entry's
        // duration. A missing entry publishes not forbidden.
        LPResRoomUserStateModel.LPResUserStateDetailModel model = lpResRoomUserStateModel.userState;
        if (model != null && model.forbidSendMessage != null) {
            handleSelfForbidChatWithTime(model.forbidSendMessage.duration);
        } else {
            publishSubjectForbidChatSelf.onNext(false);
        }
    }

    private void onStudyRoomMode(LPConstants.StudyRoomMode model) throws Exception {
        if (subjectOfStudyRoomMode != null) {
            subjectOfStudyRoomMode.onNext(model);
        }
    }

    private void onStudyRoomStatus(LPStudyRoomStatusModel model) throws Exception {
        if (subjectOfStudyRoomMode != null && model.status != null) {
            subjectOfStudyRoomMode.onNext(model.status);
        }
        if (publishSubjectOfRealStartTime != null) {
            // The study-room start time arrives in seconds and is published in milliseconds; for
            // example, 1000 becomes 1000000.
            publishSubjectOfRealStartTime.onNext(model.startTime * 1000L);
        }
    }

    private void onStudyTimeRank(LPJsonModel lpJsonModel) throws Exception {
        // Parses data.user_list as the list of study-time ranks.
        List<LPStudyUserStatus> rankList = LPJsonUtils.gson.fromJson(lpJsonModel.data.get("user_list"), new TypeToken<List<LPStudyUserStatus>>() {
        }.getType());
        if (subjectOfStudyTimeRankList != null) {
            subjectOfStudyTimeRankList.onNext(rankList);
        }
    }

    private List<LPStudyUserStatus> parseStudyActiveUsers(LPJsonModel lpJsonModel) throws Exception {
        return LPJsonUtils.gson.fromJson(lpJsonModel.data.get("user_list"), new TypeToken<List<LPStudyUserStatus>>() {
        }.getType());
    }

    private void onStudyActiveUserStatus(List<LPStudyUserStatus> userStatusList) throws Exception {
        if (subjectOfStudyActiveUserStatus != null) {
            subjectOfStudyActiveUserStatus.onNext(userStatusList);
        }
    }

    private List<LPStudyRoomTutorModel> parseTutorGroup(LPJsonModel lpJsonModel) throws Exception {
        // Callers first check that tutor_group exists and then drop empty results.
        JsonElement tutorGroup = lpJsonModel.data.get("tutor_group");
        return LPJsonUtils.gson.fromJson(tutorGroup, new TypeToken<List<LPStudyRoomTutorModel>>() {
        }.getType());
    }

    /**
     * Award count per group number. Group award signals keep it up to date, and getAwardGroupMap
     * exposes it directly.
     */
    private Map<Integer, Integer> awardGroupMap;

    private void onGroupAward(LPGroupAwardModel lpGroupAwardModel) throws Exception {
        // Example: group 3 with a count of 2 becomes 3. A group not yet in the map starts from 0
        // and becomes 1.
        Integer awardCount = 0;
        if (awardGroupMap.containsKey(lpGroupAwardModel.group)) {
            awardCount = awardGroupMap.get(lpGroupAwardModel.group);
        }
        awardGroupMap.put(lpGroupAwardModel.group, (awardCount == null ? 0 : awardCount) + 1);
        subjectOfGroupAward.onNext(lpGroupAwardModel);
    }

    private boolean canHandleRollCall(LPRoomRollCallModel rollCallModel) throws Exception {
        // Roll calls are dropped for audition users and while no listener is registered.
        return !getLPSDKContext().isAudition() && rollCallListener != null;
    }

    private void onRollCall(LPRoomRollCallModel rollCallModel) throws Exception {
        // Starts a timeout for the roll-call duration in seconds. If the user answers first
        // through the listener's callback, respondRollCall tells the server and cancels the
        // timeout. Otherwise onRollCallTimeout runs.
        Disposable timeoutTimer = Observable.timer(rollCallModel.duration, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onRollCallTimeout(aLong));
        disposables.add(timeoutTimer);
        rollCallListener.onRollCall(rollCallModel.duration, () -> respondRollCall(timeoutTimer));
    }

    private void respondRollCall(Disposable timeoutTimer) {
        getLPSDKContext().getRoomServer().responseRollCall();
        RxUtils.dispose(timeoutTimer);
    }

    private void onGroupInfoAward(LPGroupInfoAwardModel lpGroupAwardModel) throws Exception {
        // Replaces every count with the server's list, so earlier local increments are discarded.
        awardGroupMap.clear();
        for (LPGroupInfoAwardModel.GroupsBean bean : lpGroupAwardModel.groups) {
            awardGroupMap.put(bean.group, bean.count);
        }
        subjectOfGroupInfoAward.onNext(lpGroupAwardModel);
    }

    private void onRollCallTimeout(Long aLong) throws Exception {
        // Decides who ends the roll call on timeout. In new group-live rooms with assistant roll
        // call enabled, group teachers or assistants end it; otherwise admins do. The listener is
        // told about the timeout either way.
        boolean showDone = false;
        if (getLPSDKContext().getRoomInfo().newGroupLive == 1 && getLPSDKContext().getPartnerConfig().enableAssistantRollCall) {
            showDone = getLPSDKContext().isGroupTeacherOrAssistant();
        } else {
            showDone = isAdmin();
        }
        if (showDone) {
            getLPSDKContext().getRoomServer().endRollCall(getLPSDKContext().getGroupId());
        }
        if (rollCallListener != null) {
            rollCallListener.onRollCallTimeOut();

        }
    }

    private void onCommandLotteryStart(LPCommandLotteryModel lotteryModel) throws Exception {
        subjectOfLotteryModelStart.onNext(lotteryModel);
    }

    /**
     * Virtual chat messages keyed by second. It stays null until the first file is parsed, and
     * virtualChatLock guards it.
     */
    private Map<Long, ArrayList<LPMessageModel>> virtualChatMap;
    private final Object virtualChatLock = new Object();


    private void downloadVirtualChatFile(final LPChatFileModel chatFileModel) {
        // A missing or non-http URL clears loaded messages and deletes the cached file. Otherwise
        // the cached file is reused only when it exists, the URL matches the stored one and its
        // length equals a nonzero fileSize; in every other case the file is downloaded again.
        if (chatFileModel == null || TextUtils.isEmpty(chatFileModel.fileUrl) || !chatFileModel.fileUrl.startsWith("http")) {
            //空文件逻辑处理
            synchronized (virtualChatLock) {
                if (null != virtualChatMap) {
                    virtualChatMap.clear();
                }
            }
            File externalCacheDir = getLPSDKContext().getContext().getExternalCacheDir();
            File file = new File(externalCacheDir, VIRTUAL_CHAT + ".json");
            if (file.exists()) {
                file.delete();
            }
        } else {
            File externalCacheDir = getLPSDKContext().getContext().getExternalCacheDir();
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdir();
            }
            final File file = new File(externalCacheDir, VIRTUAL_CHAT + ".json");
            String existingFileUrl = mmkv.getString(VIRTUAL_CHAT, "");
            // Example: the same URL, fileSize 2048 and a 2048-byte file reuse the cache. A
            // fileSize of 0 forces a download because the size cannot be checked.
            if (!file.exists() || 0 == chatFileModel.fileSize || !TextUtils.equals(chatFileModel.fileUrl, existingFileUrl) || file.length() != chatFileModel.fileSize) {
                // The URL is stored before the download finishes, so on the next call the length
                // check is what catches a partial file.
                mmkv.putString(VIRTUAL_CHAT, chatFileModel.fileUrl);
                RxUtils.dispose(disposableOfDownVirtualChatFile);
                disposableOfDownVirtualChatFile = getLPSDKContext().getWebServer().downloadFile(chatFileModel.fileUrl, file)
                        .subscribe(progressModel -> onVirtualChatFileProgress(file, progressModel), Throwable::printStackTrace);
            } else {
                handleVirtualChatFile(file);
            }
        }
    }


    private void onVirtualChatFileProgress(File file, ProgressModel progressModel) throws Exception {
        // Parses the file only once the progress stream reports completion.
        if (progressModel.isComplete()) {
            handleVirtualChatFile(file);
        }
    }

    /**
     * Rebuilds the map from scratch, so a new file replaces older messages. A null parse result
     * leaves the map empty.
     */
    private void handleVirtualChatFile(File file) {
        try (FileReader reader = new FileReader(file)) {
            JsonReader array = LPJsonUtils.gson.newJsonReader(reader);
            List<LPMessageModel> messageModelList = LPJsonUtils.gson.fromJson(array, new TypeToken<List<LPMessageModel>>() {
            }.getType());
            synchronized (virtualChatLock) {
                if (virtualChatMap == null) {
                    virtualChatMap = new HashMap<>();
                }
                virtualChatMap.clear();
                if (messageModelList == null) {
                    return;
                }
                // 按消息时间（秒）分组
                for (LPMessageModel chat : messageModelList) {
                    // Messages are grouped by whole seconds of their timestamp, matching the
                    // ticker's per-second lookup. For example, 65 200 ms and 65 900 ms both land
                    // under key 65.
                    long timestamp = chat.getTimestamp().getTime() / 1000;
                    ArrayList<LPMessageModel> tempMessageList = virtualChatMap.get(timestamp);
                    if (tempMessageList == null) {
                        tempMessageList = new ArrayList<>();
                    }
                    tempMessageList.add(chat);
                    virtualChatMap.put(timestamp, tempMessageList);
                }
            }
            array.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从自定义广播中处理
     *
     * @param lpJsonModel 自定义广播信令
     */
    private void handleVirtualChatSignal(final LPJsonModel lpJsonModel) {
        // The signal's value object carries enable_virtual_chat, where 1 enables, plus the file
        // fields parsed into LPChatFileModel. Disabling clears loaded messages but keeps the
        // cached file.
        int virtual_chat_value = lpJsonModel.data.get("value").getAsJsonObject().get("enable_virtual_chat").getAsInt();
        enableLiveRoomSendVirtualChat = virtual_chat_value == 1;
        if (enableLiveRoomSendVirtualChat) {
            downloadVirtualChatFile(LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPChatFileModel.class));
        } else {
            synchronized (virtualChatLock) {
                if (virtualChatMap != null) {
                    virtualChatMap.clear();
                }
            }
        }
    }

    private void onClassStart(LPResRoomClassStartModel lpResRoomClassStartModel) throws Exception {
        // Marks the class as started, then notifies the speak queue and subscribers. It then
        // requests cloud recording, unless auto-record on start time is configured for a room that
        // is not long-term, in which case it returns first.
        isClassStarted = true;
        if (getLPSDKContext().getSpeakQueueVM() != null) {
            getLPSDKContext().getSpeakQueueVM().onClassStart();
        }
        publishSubjectClassStart.onNext(0);
        if ((getLPSDKContext().getPartnerConfig().autoCloudRecordOnStartTime && !getLPSDKContext().getRoomInfo().isLongTerm)) {
            return;
        }
        autoRequestCloudRecord();
    }

    private void onClassEnd(LPResRoomClassEndModel lpResRoomClassEndModel) throws Exception {
        setClassEnd();
        publishSubjectClassEnd.onNext(0);
    }

    private void onCommand(LPResRoomDebugModel model) throws Exception {
        // Only commands with data and a command_type are handled. logout maps codes 2, 3, 4, 6 and
        // 7 to distinct errors; other codes, or no code, choose between two errors depending on
        // whether not_block equals 1. goback makes the same not_block choice, but only when it is
        // addressed to the current user.
        if (model == null || model.data == null) {
            return;
        }
        if (model.data.get("command_type") == null) {
            return;
        }
        String commandType = model.data.get("command_type").getAsString();
        String kickOutMessage = getLPSDKContext().getContext().getString(R.string.bjy_live_logout_kick_out);
        if ("logout".equals(commandType)) {
            if (model.data.has("code")) {
                switch (model.data.get("code").getAsInt()) {
                    case 2:
                        publishSubjectOfKickOut.onNext(LPError.getNewError(-1044,
                                getLPSDKContext().getContext().getString(R.string.bjy_live_logout_class_room_close)));
                        break;
                    case 3:
                        publishSubjectOfKickOut.onNext(LPError.getNewError(-1045,
                                getLPSDKContext().getContext().getString(R.string.bjy_live_logout_presenter_leave)));
                        break;
                    case 4:
                        // The audition end info supplies the error's two strings.
                        String[] auditionEndInfo = getLPSDKContext().getAuditionEndInfo();
                        publishSubjectOfKickOut.onNext(LPError.getNewError(-1032, auditionEndInfo[0], auditionEndInfo[1]));
                        break;
                    case 6:
                        publishSubjectOfKickOut.onNext(LPError.getNewError(-1049,
                                getLPSDKContext().getContext().getString(R.string.bjy_live_class_end_kick_out_tips)));
                        break;
                    case 7:
                        LPError paramsError = LPError.getNewError(-1050);
                        // Code 7 carries its own params object, which is attached to the error.
                        paramsError.setParams(model.data.get("params").getAsJsonObject());
                        publishSubjectOfKickOut.onNext(paramsError);
                        break;
                    default:
                        if (model.data.has("not_block") && model.data.get("not_block").getAsInt() == 1) {
                            publishSubjectOfKickOut.onNext(LPError.getNewError(-1047, kickOutMessage));
                        } else {
                            publishSubjectOfKickOut.onNext(LPError.getNewError(-1018, kickOutMessage));
                        }
                        break;
                }
            } else if (model.data.has("not_block") && model.data.get("not_block").getAsInt() == 1) {
                publishSubjectOfKickOut.onNext(LPError.getNewError(-1047, kickOutMessage));
            } else {
                publishSubjectOfKickOut.onNext(LPError.getNewError(-1018, kickOutMessage));
            }
        }
        // The command-type checks are separate ifs, but they compare against different strings, so
        // at most one matches.
        if ("goback".equals(commandType) && model.to.equals(getLPSDKContext().getCurrentUser().userId)) {
            if (model.data.has("not_block") && model.data.get("not_block").getAsInt() == 1) {
                publishSubjectOfKickOut.onNext(LPError.getNewError(-1047, kickOutMessage));
            } else {
                publishSubjectOfKickOut.onNext(LPError.getNewError(-1018, kickOutMessage));
            }
        }
        if ("throw_screen_stop".equals(commandType)) {
            publishSubjectOfScreenStop.onNext(true);
        }
        if ("coach_answer_question".equals(commandType)) {
            JsonElement value = model.data.get("value");
            if (value instanceof JsonObject) {
                subjectOfTutorAnswer.onNext(LPJsonUtils.parseJsonObject((JsonObject) value, LPStudyRoomTutorAnswerModel.class));
            }
        }
    }


    /**
     * Sliding-window rate limit used by sendBroadCast and requestBroadcastCache. Entries older
     * than one minute are dropped first. If fewer than 5 remain, the call always passes. If 60 or
     * more remain, it always fails. Otherwise the calls in the last second are counted back from
     * the newest entry, and the call fails if that count has reached 5. Example: with 5 entries
     * all under 1000 ms old the count is 5, so the call is refused; at most 5 calls pass in one
     * second and 60 in one minute. A refused call is not recorded, so it does not use up quota.
     */
    private synchronized boolean isRobot() {
        long currentTime = System.currentTimeMillis();
        if (frequencyControlList == null) {
            frequencyControlList = new ArrayList<>();
        }
        // Stale entries are removed before any limit is checked, so the list size equals the
        // number of accepted calls in the last minute.
        for (Iterator<Long> it = frequencyControlList.iterator(); it.hasNext(); ) {
            long itemTime = it.next();
            if ((currentTime - itemTime) > _1minute) {
                it.remove();
            }
        }
        if (frequencyControlList.size() < _1secondMaxSignal) {
            frequencyControlList.add(currentTime);
            return false;
        }
        if (frequencyControlList.size() >= _1minuteMaxSignal) {
            return true;
        } else {
            // Entries are appended in call order. Walking back from the end therefore meets the
            // newest entry first and stops at the first entry at least a second old.
            int index = frequencyControlList.size() - 1;
            int consumeCount = 0;
            while (index >= 0) {
                long lastTime = frequencyControlList.get(index);
                long timeDiff = currentTime - lastTime;
                if (timeDiff < _1second) {
                    consumeCount++;
                    index--;
                } else {
                    break;
                }
            }
            if (consumeCount >= _1secondMaxSignal) {
                return true;
            } else {
                frequencyControlList.add(currentTime);
                return false;
            }
        }

    }

    private boolean isValidJson(LPJsonModel lpJsonModel) {
        // Accepts any present value except a JSON primitive whose string form is empty. For
        // example, "" is rejected, while 0, false and {} pass.
        JsonElement value = lpJsonModel.data.get("value");
        return value != null && !((value instanceof JsonPrimitive) && TextUtils.isEmpty(value.getAsString()));
    }


    /**
     * Shared by the doc_view_update, h5_doc_view_update and snippet live cases, so it holds
     * whichever of them was parsed last.
     */
    private LPDocViewUpdateModel docViewUpdateModel;

    private void handleBroadCastCommon(LPJsonModel model, boolean isFromCache) {
        // The first switch runs only for a valid value and covers keys handled the same way live
        // and cached. The second switch runs regardless, because its keys may arrive with an empty
        // value. isFromCache is copied onto the models that carry it.
        String key = model.data.get("key").getAsString();

        if (isValidJson(model)) {
            switch (key) {
                case "web_page_info":
                    LPWebPageInfoModel lpWebPageInfoModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPWebPageInfoModel.class);
                    // The sender's user_id is copied onto the model before it is stored.
                    lpWebPageInfoModel.userId = model.data.get("user_id").getAsString();
                    webPageInfoSubscribe.setParameter(lpWebPageInfoModel);
                    break;
                case "cloud_record":
                    // The object form carries a numeric status. If parsing fails, the value is
                    // read in the boolean status form and mapped to Recording or Stopped.
                    try {
                        LPResCloudRecordModel cloudRecordModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPResCloudRecordModel.class);
                        isCloudRecording = cloudRecordModel.status == LPConstants.CloudRecordStatus.Recording.getStatus();
                        cloudRecordSubscribe.setParameter(cloudRecordModel);
                    } catch (Exception e) {
                        // 兼容老版本数据,数据格式 {"value" : { "status" : true }}
                        JsonObject root = model.data.get("value").getAsJsonObject();
                        boolean status = root.get("status").getAsBoolean();
                        cloudRecordSubscribe.setParameter(new LPResCloudRecordModel((status ? LPConstants.CloudRecordStatus.Recording : LPConstants.CloudRecordStatus.Stopped).getStatus()));
                        isCloudRecording = status;
                    }
                    // 已在录课时，取消按开课时间自动录课的定时任务
                    if (isCloudRecording) {
                        RxUtils.dispose(disposeOfAutoCloudRecordOnStartTime);
                    }
                    break;
                case "forbid_mic_change":
                    JsonObject forbid_micChangeJson = model.data.get("value").getAsJsonObject();
                    // These flags accept both encodings. getAsInt throws on a JSON boolean, so the
                    // catch reads the same field with getAsBoolean; for example, 1 and true both
                    // mean forbidden. The PPT, forbid-all and raise-hand cases below use the same
                    // fallback.
                    try {
                        int forbid = forbid_micChangeJson.get("forbid").getAsInt();
                        forbidAllAudioSubscribe.setParameter(forbid == 1);
                    } catch (Exception e) {
                        boolean forbid = forbid_micChangeJson.get("forbid").getAsBoolean();
                        forbidAllAudioSubscribe.setParameter(forbid);
                    }
                    break;
                case "is_student_can_change_ppt":
                    JsonObject student_can_change_pptJson = model.data.get("value").getAsJsonObject();
                    try {
                        int forbid = student_can_change_pptJson.get("forbid").getAsInt();
                        forbidOfStudentSwitchPPT.setParameter(forbid == 1);
                    } catch (Exception e) {
                        boolean forbid = student_can_change_pptJson.get("forbid").getAsBoolean();
                        forbidOfStudentSwitchPPT.setParameter(forbid);
                    }
                    break;
                case "divide_group":

                    JsonObject jsonObject = model.data.get("value").getAsJsonObject();
                    // The whole value object is decoded into LPDivideGroupModel and stored.
                    LPDivideGroupModel lpDivideGroupModel = LPJsonUtils.gson.fromJson(jsonObject, LPDivideGroupModel.class);
                    divideGroupSubscribe.setParameter(lpDivideGroupModel);
                    break;
                case "forbid_all_change":
                    try {
                        handleSuperGroupForbidChatUI(model.data.get("value").getAsJsonObject().get("forbidAll").getAsInt() == 1);
                    } catch (Exception e) {
                        handleSuperGroupForbidChatUI(model.data.get("value").getAsJsonObject().get("forbidAll").getAsBoolean());
                    }
                    break;
                case "play_media":
                    JsonObject playMediaJson = model.data.get("value").getAsJsonObject();
                    boolean isMediaPlaying = playMediaJson.get("playing").getAsBoolean();
                    publishSubjectOfPlayMedia.onNext(isMediaPlaying);
                    break;
                case "switch_speech_layout":
                    JsonObject jsonObject2 = model.data.get("value").getAsJsonObject();
                    boolean isSpeech = jsonObject2.get("isSpeech").getAsBoolean();
                    publishSubjectOfSwitchSpeechLayout.onNext(isSpeech);
                    break;
                case "set_speech_chair":
                    String speechChairId = model.data.get("value").getAsJsonObject().get("id").getAsString();
                    publishSubjectOfSetSpeechChair.onNext(speechChairId);
                    break;
                case "user_star_change":
                    LPDualTeacherStarChangeModel starChangeModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPDualTeacherStarChangeModel.class);
                    publishSubjectOfDualTeacherInteraction.onNext(starChangeModel);
                    break;
                case "classroom_real_start_time":
                    // Falls back to the room's startTimets when the value has no start_time. A
                    // value of -1 from either source skips publishing.
                    JsonElement value1 = model.data.get("value");
                    long startTime;
                    if (value1.isJsonObject() && value1.getAsJsonObject().has("start_time")) {
                        startTime = model.data.get("value").getAsJsonObject().get("start_time").getAsLong();
                    } else {
                        startTime = getLPSDKContext().getRoomInfo().startTimets;
                    }

                    if (startTime != -1) {
                        publishSubjectOfRealStartTime.onNext(startTime);
                        // Starts the virtual-chat ticker at the elapsed seconds; for example, a
                        // start 90 000 ms ago gives 90.
                        sendVirtualChat((System.currentTimeMillis() - startTime) / 1000);
                    }
                    break;
                case "forbid_raise_hand_change":
                    try {
                        int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                        forbidRaiseHandSubscribe.setParameter(forbid == 1);
                    } catch (Exception e) {
                        boolean forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                        forbidRaiseHandSubscribe.setParameter(forbid);
                    }
                    break;
                case "room_layout":
                    try {
                        // The layout arrives as a number or as a numeric string, and both go
                        // through RoomLayoutMode.from; for example, 2 and "2" give the same mode.
                        int room_layout_int = model.data.get("value").getAsInt();
                        roomLayoutSwitchSubscribe.setParameter(LPConstants.RoomLayoutMode.from(room_layout_int));
                    } catch (Exception e) {
                        String room_layout_str = model.data.get("value").getAsString();
                        roomLayoutSwitchSubscribe.setParameter(LPConstants.RoomLayoutMode.from(Integer.parseInt(room_layout_str)));
                    }
                    break;
                case "switch_gallery_layout":
                    int blocks = model.data.get("value").getAsJsonObject().get("blocks").getAsInt();
                    publishSubjectOfSwitchGalleryLayout.onNext(blocks);
                    break;
                case "main_screen_notice":
                    // Only the list inside the parsed model is published.
                    LPMainScreenNoticeModelList list = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPMainScreenNoticeModelList.class);
                    publishSubjectOfMainScreenNotice.onNext(list.noticeModelList);
                    break;
                case "h5_ppt_auth_update":
                    // true 授权，false 取消
                    boolean canOperate = model.data.get("value").getAsJsonObject().get("can_operate").getAsBoolean();
                    publishSubjectOfH5PPTAuth.onNext(canOperate);
                    break;
                case "allow_upload_homework":
                    LPAllowUploadHomeworkModel allowUploadHomeworkModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPAllowUploadHomeworkModel.class);
                    allowUploadHomeworkSubject.setParameter(allowUploadHomeworkModel);
                    break;
                case "h5_doc_play_mode":
                    // Parses the whole data object, not just its value, and pushes the result into
                    // the room server's play-mode subject.
                    LPResH5PlayModeChangeModel playModeChangeModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject(), LPResH5PlayModeChangeModel.class);
                    getLPSDKContext().getRoomServer().getObservableOfPlayMode().onNext(playModeChangeModel);
                    break;
                case "interaction_effect":
                    LPDualTeacherInteractionModel dualTeacherInteractionModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDualTeacherInteractionModel.class);
                    dualTeacherInteractionEffect.onNext(dualTeacherInteractionModel);
                    break;
                case "paint_color":
                    // Parsed with the raw Map type, so Gson chooses each value's runtime type.
                    // JSON strings come back as String.
                    Map<String, String> keyValuePairs = LPJsonUtils.gson.fromJson(model.data.get("value").getAsJsonObject(), Map.class);
                    authPaintColorSubscribe.setParameter(keyValuePairs);
                    break;
                case "quiz_cache_list":
                    LPQuizCacheModel lpQuizCacheModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPQuizCacheModel.class);
                    lpQuizCacheModelLPKVOSubject.setParameter(lpQuizCacheModel);
                    break;
                case "turntable_publish":
                    LPTurntableModel lpTurntableModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPTurntableModel.class);
                    publishSubjectOfTurntable.onNext(lpTurntableModel);
                    break;
                default:
                    break;
            }
        }

        // 以下信令的 value 可能为空，不要求合法 JSON
        switch (key) {
            // Only an object value with a status field changes the flag. A status of 1 means on,
            // and any other number means off.
            case "mix_stream_pad":
                if (model.data.has("value")) {
                    if (model.data.get("value").isJsonObject()) {
                        JsonObject brodcastJsonObj = model.data.get("value").getAsJsonObject();
                        if (brodcastJsonObj.has("status")) {
                            int status = brodcastJsonObj.get("status").getAsInt();
                            subjectOfMixStreamPad.onNext(status == 1);
                        }
                    }
                }
                break;
            case "webpage_view_update":
                LPDocViewUpdateModel webpageViewUpdateModel;
                // An empty or missing value produces a model with an empty action and an empty
                // list, instead of skipping the update.
                if (isValidJson(model)) {
                    webpageViewUpdateModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                } else {
                    webpageViewUpdateModel = new LPDocViewUpdateModel();
                    webpageViewUpdateModel.action = "";
                    webpageViewUpdateModel.all = new ArrayList<>();
                }
                // user_id is read unconditionally, so the signal must carry it.
                webpageViewUpdateModel.userId = model.data.get("user_id").getAsString();
                webpageViewUpdateModel.isFromCache = isFromCache;
                subjectOfWebpageUpdate.onNext(webpageViewUpdateModel);
                break;
            case "disable_other_student_video":
                // A readable disable value is stored with the real isFromCache. On any failure,
                // the room's enablePullAudioOnly setting is used instead, with true as the first
                // argument.
                try {
                    int disable = model.data.get("value").getAsJsonObject().get("disable").getAsInt();
                    disableOtherStudentVideo.setParameter(new LPDisableOtherStuVideoModel(isFromCache, disable == 1));
                } catch (Exception e) {
                    disableOtherStudentVideo.setParameter(new LPDisableOtherStuVideoModel(true, getLPSDKContext().getRoomInfo().enablePullAudioOnly == 1));
                }
                break;
            case "ppt_video_switch":
                // Starts from the partner's isVideoMain default and is overridden by isVideoInMain
                // when present. Before class, a cached signal is forced to true while a warming-up
                // video exists. A signal without a value publishes the default.
                boolean isVideoMain = getLPSDKContext().getPartnerConfig().isVideoMain == 1;
                if (model.data.has("value")) {
                    if (model.data.get("value").isJsonObject()) {
                        JsonObject jsonObject1 = model.data.get("value").getAsJsonObject();
                        if (jsonObject1.has("isVideoInMain")) {
                            isVideoMain = jsonObject1.get("isVideoInMain").getAsBoolean();
                        }
                    }
                    // 未上课且有暖场视频时，缓存信令使视频保持在主屏
                    if (enableWarmingUpVideo() && !isClassStarted && isFromCache) {
                        isVideoMain = true;
                    }
                    subjectPPTSwitch.onNext(isVideoMain);
                } else {
                    subjectPPTSwitch.onNext(isVideoMain);
                }
                break;
            case "doc_view_update":
                if (isValidJson(model)) {
                    docViewUpdateModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                } else {
                    docViewUpdateModel = new LPDocViewUpdateModel();
                    docViewUpdateModel.action = "";
                    docViewUpdateModel.all = new ArrayList<>();
                }
                docViewUpdateModel.userId = model.data.get("user_id").getAsString();
                docViewUpdateModel.isFromCache = isFromCache;
                publishSubjectOfDocViewUpdate.onNext(docViewUpdateModel);
                break;
            case "h5_doc_view_update":
                // Unlike doc_view_update, this path sets neither action nor isFromCache.
                if (isValidJson(model)) {
                    docViewUpdateModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                } else {
                    docViewUpdateModel = new LPDocViewUpdateModel();
                    docViewUpdateModel.all = new ArrayList<>();
                }
                docViewUpdateModel.userId = model.data.get("user_id").getAsString();
                publishSubjectOfH5DocViewUpdate.onNext(docViewUpdateModel);
                break;
            default:
                break;
        }
    }

    private void handleBroadcast(LPJsonModel lpJsonModel) {
        // Common keys are handled first. The switch below covers keys handled only on live
        // delivery; cached delivery goes through handleBroadcastCache instead.
        handleBroadCastCommon(lpJsonModel, false);
        final String key = lpJsonModel.data.get("key").getAsString();
        switch (key) {
            case "admin_auth":
                // Admin permissions are ignored in NewSmallGroup rooms and for anyone who is not
                // an assistant. The value object holds one entry per user number, and this user's
                // entry is read.
                if (getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
                    break;
                }
                if (getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Assistant) {
                    break;
                }
                LPAdminAuthModel lpAdminAuthModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject().getAsJsonObject(getLPSDKContext().getCurrentUser().getNumber()), LPAdminAuthModel.class);
                subjectAdminAuth.onNext(lpAdminAuthModel);
                break;
            case "bjy_timer_countdown":
                JsonObject jsonObject = lpJsonModel.data.get("value").getAsJsonObject();
                LPBJTimerModel bjTimer = LPJsonUtils.gson.fromJson(jsonObject, LPBJTimerModel.class);
                // Marked as live so subscribers can tell it apart from the cached countdown.
                bjTimer.isCache = false;
                publishSubjectBJTimer.onNext(bjTimer);
                break;
            case "player_view_update":
                LPPlayerViewUpdateModel playerViewUpdateModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPPlayerViewUpdateModel.class);
                // The live model records who sent it; the cached path does not set from.
                playerViewUpdateModel.from = lpJsonModel.data.get("user_id").getAsString();
                playerViewUpdateSubscribe.setParameter(playerViewUpdateModel);
                break;
            case "interaction_red_packet_ranking_list":
                RedPacketTopList rednPacketTopList = LPJsonUtils.parseJsonObject((JsonObject) lpJsonModel.data.get("value"), RedPacketTopList.class);
                publishSubjectOfRedPacketRankList.onNext(rednPacketTopList);
                break;
            case "interaction_red_packet_finish":
                JsonObject jsonObject1 = lpJsonModel.data.get("value").getAsJsonObject();
                publishSubjectOfRedPacketFinish.onNext(jsonObject1.get("id").getAsString());
                break;
            case "interaction_red_packet":
                LPRedPacketModel redPacketModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.getAsJsonObject("value"), LPRedPacketModel.class);
                kvoOfRedPacket.setParameter(redPacketModel);
                break;
            case "answer_start":
                // Each option's isRight is copied into both isRight and isCorrect.
                JsonArray options = lpJsonModel.data.get("value").getAsJsonObject().get("options").getAsJsonArray();
                LPAnswerModel answerModel = new LPAnswerModel();
                List<LPAnswerSheetOptionModel> optionList = new ArrayList<>();
                for (JsonElement option : options) {
                    LPAnswerSheetOptionModel optionModel = new LPAnswerSheetOptionModel();
                    optionModel.isRight = optionModel.isCorrect = option.getAsJsonObject().get("isRight").getAsBoolean();
                    optionModel.text = option.getAsJsonObject().get("text").getAsString();
                    optionList.add(optionModel);
                }
                answerModel.options = optionList;
                answerModel.setType(lpJsonModel.data.get("value").getAsJsonObject().get("isJudgement").getAsBoolean());
                answerModel.duration = lpJsonModel.data.get("value").getAsJsonObject().get("countDownTime").getAsLong();
                answerModel.timeStart = lpJsonModel.data.get("value").getAsJsonObject().get("startCountDownTime").getAsLong();
                answerModel.userId = lpJsonModel.data.get("user_id").getAsString();
                // isVote is optional and defaults to false.
                answerModel.isVote = lpJsonModel.data.get("value").getAsJsonObject().has("isVote")
                        && lpJsonModel.data.get("value").getAsJsonObject().get("isVote").getAsBoolean();
                answerModel.setDescription(lpJsonModel.data.get("value").getAsJsonObject().get("description").getAsString());
                publishSubjectOfAnswerStart.onNext(answerModel);
                break;
            case "answer_end":
                LPAnswerEndModel answerEndModel1 = new LPAnswerEndModel();
                answerEndModel1.isRevoke = false;
                publishSubjectOfAnswerEnd.onNext(answerEndModel1);
                break;
            case "mute_all_mic":
                // Defaults to true. A boolean mute is used directly; otherwise an integer 0 means
                // false and any other integer keeps true.
                boolean mute = true;
                try {
                    mute = lpJsonModel.data.get("value").getAsJsonObject().get("mute").getAsBoolean();
                } catch (Exception e) {
                    if (lpJsonModel.data.get("value").getAsJsonObject().get("mute").getAsInt() == 0) {
                        mute = false;
                    }
                }
                publishSubjectQuickMute.onNext(mute);
                break;
            case "share_desktop":
                JsonObject shareDesktopJson = lpJsonModel.data.get("value").getAsJsonObject();
                boolean isShareDesktop = shareDesktopJson.get("sharing").getAsBoolean();
                publishSubjectOfShareDesktop.onNext(isShareDesktop);
                break;
            case SNIPPET_VIEW_UPDATE:
                // Any non-object value, including a missing one, gives an empty model.
                if (lpJsonModel.data.get("value") != null && lpJsonModel.data.get("value").isJsonObject()) {
                    docViewUpdateModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                } else {
                    docViewUpdateModel = new LPDocViewUpdateModel();
                    docViewUpdateModel.all = new ArrayList<>();
                }
                docViewUpdateModel.userId = lpJsonModel.data.get("user_id").getAsString();
                publishSubjectOfSnippetViewUpdate.onNext(docViewUpdateModel);
                break;
            case "component_destroy":
                // Parses the whole data object rather than just value. The timer start and revoke
                // models below are parsed the same way.
                LPComponentDestroyModel componentDestroyModel = LPJsonUtils.gson.fromJson(lpJsonModel.data, LPComponentDestroyModel.class);
                publishSubjectComponentDestroy.onNext(componentDestroyModel);
                break;
            case "tool_timer_start":
                publishSubjectTimerStart.onNext(LPJsonUtils.gson.fromJson(lpJsonModel.data, LPTimerModel.class));
                break;
            case "tool_timer_revoke":
                publishSubjectTimerRevoke.onNext(LPJsonUtils.gson.fromJson(lpJsonModel.data, LPDataUserModel.class));
                break;
            case "terminate_extra_stream":
                // Signals sent by the current user are ignored, by comparing signal_send_by.id
                // with the user id.
                if (!getLPSDKContext().getCurrentUser().getUserId().equals(lpJsonModel.data.get("signal_send_by").getAsJsonObject().get("id").getAsString())) {
                    final String type = lpJsonModel.data.get("value").getAsJsonObject().get("type").getAsString();
                    subjectOfTerminateExtraStream.onNext(type);
                }
                break;
            case "sale_goods_update":
                String classId = lpJsonModel.data.get("class_id").getAsString();
                // Published only when class_id matches this room's id as a string.
                if (classId != null && classId.equals(String.valueOf(getLPSDKContext().getRoomInfo().roomId))) {
                    publishSubjectOfSellUpdateProduct.onNext(true);
                }
                break;
            case "interaction":
                LPInteractionAwardModel interaction = LPJsonUtils.gson.fromJson(lpJsonModel.data, LPInteractionAwardModel.class);
                // Only award interactions are forwarded. The picture URL comes from the partner
                // award config entry matched by awardType, when one matches.
                if ("award".equals(interaction.value.type)) {
                    LPAwardConfig lpAwardConfig = CommonUtils.getAwardConfigByKey(interaction.value.awardType, getLPSDKContext().getPartnerConfig().awardConfig);
                    if (lpAwardConfig != null) {
                        interaction.value.pictureUrl = lpAwardConfig.picUrl;
                    }
                    replaySubjectOfAward.onNext(interaction);
                }
                break;
            case "play_cloud_video":
                LPPlayCloudVideoModel lpPlayCloudVideoModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPPlayCloudVideoModel.class);
                // 忽略自己发出的信令
                if (!lpPlayCloudVideoModel.fromId.equals(getLPSDKContext().getCurrentUser().userId)) {
                    publishSubjectOfPlayCloudVideo.onNext(lpPlayCloudVideoModel);
                }
                break;
            case "media_doc_update":
                // An admin in a NewSmallGroup room fetches the courseware list again. Failures are
                // swallowed.
                if ((isAdmin()) && getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
                    disposables.add(getLPSDKContext().getWebServer().requestMediaCoursewareList(
                            String.valueOf(getLPSDKContext().getRoomInfo().roomId))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onMediaCoursewareUpdate, throwable -> {
                            })
                    );
                }
                break;
            default:
                // Other keys reach subscribers only when they are whitelisted, with membership
                // decided by LPKVModel's equals and hashCode against the entries from
                // makeCustomBroadcastList. Keys already handled in handleBroadCastCommon also land
                // here and are forwarded too if whitelisted.
                LPKVModel lpkvModel = new LPKVModel(key, lpJsonModel.data.get("value"));
                if (whiteList.contains(lpkvModel)) {
                    publishSubjectForBroadcastRev.onNext(lpkvModel);
                }
                break;
        }

    }

    private void onMediaCoursewareUpdate(List<LPMediaCoursewareModel> list) throws Exception {
        kvoOfMediaCourseware.setParameter(list);
    }

    private boolean shouldUseCustomCast(String key) {
        // Example: with customerBroadcast keys "a,b", "h5_doc" returns true and "a" returns false.
        // With no keys configured, every key returns true.
        String customerBroadcastKeys = getLPSDKContext().getPartnerConfig().customerBroadcast == null ? "" : getLPSDKContext().getPartnerConfig().customerBroadcast.keys;
        return key.equals("h5_doc") || TextUtils.isEmpty(customerBroadcastKeys);
    }

    private void handleBroadcastCache(LPJsonModel lpJsonModel) {
        // Common keys first, then handling used only for cached delivery. Most cache-only cases
        // require a valid value.
        handleBroadCastCommon(lpJsonModel, true);
        String key = lpJsonModel.data.get("key").getAsString();

        if (isValidJson(lpJsonModel)) {
            switch (key) {
                case "bjy_timer_countdown":
                    JsonObject jsonObject = lpJsonModel.data.get("value").getAsJsonObject();
                    LPBJTimerModel bjTimer = LPJsonUtils.gson.fromJson(jsonObject, LPBJTimerModel.class);
                    bjTimer.isCache = true;
                    publishSubjectBJTimer.onNext(bjTimer);
                    break;
                case "player_view_update":
                    LPPlayerViewUpdateModel playerViewUpdateModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPPlayerViewUpdateModel.class);
                    playerViewUpdateSubscribe.setParameter(playerViewUpdateModel);
                    break;
                case "tool_timer_cache":
                    LPTimerModel lpTimerModel = LPJsonUtils.parseJsonObject(lpJsonModel.data, LPTimerModel.class);
                    //时间为0，直接撤销
                    if (lpTimerModel.value.startTime == 0 && lpTimerModel.value.duration == 0) {
                        publishSubjectTimerRevoke.onNext(lpTimerModel);
                    } else {
                        // The start time is in epoch milliseconds, because requestTimerStart
                        // stores currentTimeMillis, and the duration is in seconds. For example,
                        // duration 300 with a start 120 000 ms ago leaves 180, and a timer that
                        // has already run out is clamped to 0.
                        lpTimerModel.value.duration = Math.max(0, lpTimerModel.value.duration - (System.currentTimeMillis() - lpTimerModel.value.startTime) / 1000);
                        publishSubjectTimerStart.onNext(lpTimerModel);
                    }
                    break;
                case "play_cloud_video":
                    LPPlayCloudVideoModel lpPlayCloudVideoModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPPlayCloudVideoModel.class);
                    lpPlayCloudVideoModel.isFromBroadcastCache = true;
                    // 忽略自己发出的信令
                    if (!lpPlayCloudVideoModel.fromId.equals(getLPSDKContext().getCurrentUser().userId)) {
                        publishSubjectOfPlayCloudVideo.onNext(lpPlayCloudVideoModel);
                    }
                    break;
                case "interaction":
                    LPInteractionAwardModel interaction = LPJsonUtils.gson.fromJson(lpJsonModel.data, LPInteractionAwardModel.class);
                    if ("award".equals(interaction.value.type)) {
                        // Only the newest cached award is replayed, 3 s later, through
                        // replayCachedAward.
                        RxUtils.dispose(subscriptionOfAwardCacheTimer);
                        subscriptionOfAwardCacheTimer = Observable.timer(3000, TimeUnit.MILLISECONDS)
                                .subscribe(aLong -> replayCachedAward(interaction, aLong));
                    }
                    break;
                default:
                    // Whitelisted cached keys go to the cache subject, which is separate from the
                    // live one.
                    LPKVModel lpkvModel = new LPKVModel(key, lpJsonModel.data.get("value"));
                    if (whiteList.contains(lpkvModel)) {
                        publishSubjectForBroadcastCacheRev.onNext(lpkvModel);
                    }
                    break;
            }
        }

        switch (key) {
            case SNIPPET_VIEW_UPDATE:
                LPDocViewUpdateModel docViewUpdateModel;
                if (isValidJson(lpJsonModel)) {
                    docViewUpdateModel = LPJsonUtils.parseJsonObject(lpJsonModel.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                } else {
                    docViewUpdateModel = new LPDocViewUpdateModel();
                    docViewUpdateModel.all = new ArrayList<>();
                }
                docViewUpdateModel.userId = lpJsonModel.data.get("user_id").getAsString();
                // Cached snippet updates go to their own subject, so they stay separate from live
                // updates.
                publishSubjectOfSnippetViewUpdateCache.onNext(docViewUpdateModel);
                break;
            case "admin_auth":
                if (getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
                    break;
                }
                if (getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Assistant) {
                    break;
                }
                // Precedence is this user's entry, then the global entry, then the room's
                // assistantPermissionDetail. Every emitted model is marked isCache, so onAdminAuth
                // shows no toast for it.
                JsonElement authValue = lpJsonModel.data.get("value");
                // 缓存中没有可用权限时使用房间信息中的助教权限
                boolean useDefaultPermission = true;
                if (authValue != null && authValue.isJsonObject()) {
                    JsonObject jsonObject = (JsonObject) authValue;
                    JsonElement userAuth = jsonObject.get(getLPSDKContext().getCurrentUser().getNumber());
                    if (userAuth == null || userAuth.isJsonNull()) {
                        JsonElement globalAuth = jsonObject.get("global");
                        if (globalAuth != null && globalAuth.isJsonObject()) {
                            LPAdminAuthModel lpAdminAuthModel = LPJsonUtils.parseJsonObject((JsonObject) globalAuth, LPAdminAuthModel.class);
                            lpAdminAuthModel.isCache = true;
                            subjectAdminAuth.onNext(lpAdminAuthModel);
                            useDefaultPermission = false;
                        }
                    } else if (userAuth.isJsonObject()) {
                        LPAdminAuthModel lpAdminAuthModel = LPJsonUtils.parseJsonObject((JsonObject) userAuth, LPAdminAuthModel.class);
                        lpAdminAuthModel.isCache = true;
                        subjectAdminAuth.onNext(lpAdminAuthModel);
                        useDefaultPermission = false;
                    }
                }
                LPAdminAuthModel assistantPermissionDetail = getLPSDKContext().getRoomInfo().assistantPermissionDetail;
                if (useDefaultPermission && assistantPermissionDetail != null) {
                    assistantPermissionDetail.isCache = true;
                    subjectAdminAuth.onNext(assistantPermissionDetail);
                }
                break;
            default:
                break;
        }
    }

    private void handleGroupForbidChatWithTime(boolean needRequestBroadcast, long time) {
        // The time is in seconds. A positive value sets the flag and schedules the clearing timer;
        // zero or a negative value clears the flag without a timer. The old timer is always
        // disposed, so a new signal replaces the countdown, and needRequestBroadcast also
        // publishes a TYPE_GROUP result.
        boolean isForbidChat = time > 0;
        AliYunLogHelper.getInstance().addVerboseLog("handleGroupForbidChatWithTime " + "聊天禁言， 时长=" + time);
        isGroupForbidChat = isForbidChat;
        if (needRequestBroadcast) {
            publishSubjectOfForbidAllChat.onNext(getForbidChatResult(isForbidChat, LPConstants.LPForbidChatType.TYPE_GROUP));
        }
        RxUtils.dispose(subscriptionOfGroupForbidChatTimer);
        if (isForbidChat) {
            subscriptionOfGroupForbidChatTimer = Observable.timer(time, TimeUnit.SECONDS).subscribe(aLong -> onGroupForbidChatTimeout(aLong));
        }
    }


    /**
     * 处理个人禁言
     *
     * @param time
     */
    private void handleSelfForbidChatWithTime(long time) {
        // Publishes the new state at once and replaces any running countdown. For example, 600
        // schedules false in 600 s, while 0 publishes false immediately.
        boolean isForbidChat = time > 0;
        AliYunLogHelper.getInstance().addDebugLog("handleSelfForbidChatWithTime " + "聊天禁言 isForbid=" + isForbidChat);
        publishSubjectForbidChatSelf.onNext(isForbidChat);
        RxUtils.dispose(subscriptionOfForbidChatTimer);
        if (isForbidChat) {
            subscriptionOfForbidChatTimer = Observable.timer(time, TimeUnit.SECONDS)
                    .subscribe(aLong -> onSelfForbidChatTimeout(aLong));
        }
    }


    /**
     * 处理super group的禁言
     *
     * @param time
     */
    private void handleSuperGroupForbidChatWithTime(boolean needSynchronizeUI, long time) {
        // With needSynchronizeUI, the TYPE_ALL result is published. Without it, only the flag
        // changes, leaving the caller to publish a combined result, as onForbidChatAll does.
        boolean isForbidChat = time > 0;
        AliYunLogHelper.getInstance().addVerboseLog("handleSuperGroupForbidChatWithTime " + "聊天禁言 isForbid=" + isForbidChat);
        if (needSynchronizeUI) {
            handleSuperGroupForbidChatUI(isForbidChat);
        } else {
            isSuperGroupForbidChat = isForbidChat;
        }
        RxUtils.dispose(subscriptionOfSuperGroupForbidChatTimer);
        if (isForbidChat) {
            subscriptionOfSuperGroupForbidChatTimer = Observable.timer(time, TimeUnit.SECONDS).subscribe(aLong -> onSuperGroupForbidChatTimeout(aLong));
        }
    }

    private synchronized void handleSuperGroupForbidChatUI(boolean isForbidChat) {
        // Synchronized because both timer callbacks and main-thread handlers call it. The flag is
        // written before publishing, so a subscriber that calls isChatForbidden sees the new
        // value.
        isSuperGroupForbidChat = isForbidChat;
        publishSubjectOfForbidAllChat.onNext(getForbidChatResult(isForbidChat, LPConstants.LPForbidChatType.TYPE_ALL));
    }

    // 每隔一秒钟，发送一次对应时间的虚拟聊天消息
    private void sendVirtualChat(long timestamp) {
        // The interval emits 0 immediately and then once a second, and each tick is handled on
        // RxJava's computation scheduler.
        RxUtils.dispose(disposableOfVirtualChatTimer);
        disposableOfVirtualChatTimer = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe(aLong -> onVirtualChatTick(timestamp, aLong));
    }

    private void init() {
        // Creates the subjects that the handlers and getters use, so it must run before anything
        // subscribes or emits. BehaviorSubjects replay their latest value, ReplaySubjects their
        // whole history, and PublishSubjects nothing.
        whiteList = new HashSet<>();
        disposables = new CompositeDisposable();
        publishSubjectUserOut = PublishSubject.create();
        publishSubjectUserIn = PublishSubject.create();
        publishSubjectAnnouncement = PublishSubject.create();
        publishSubjectForbidChatSelf = ReplaySubject.create();
        publishSubjectForbidChatUser = PublishSubject.create();
        publishSubjectForBroadcastRev = PublishSubject.create();
        publishSubjectForBroadcastCacheRev = PublishSubject.create();
        publishSubjectClassStart = PublishSubject.create();
        publishSubjectClassEnd = PublishSubject.create();
        publishSubjectDebug = PublishSubject.create();
        publishSubjectOfKickOut = PublishSubject.create();
        publishSubjectOfScreenStop = PublishSubject.create();
        publishSubjectOfLoginConflict = PublishSubject.create();
        publishSubjectOfShareDesktop = PublishSubject.create();
        publishSubjectOfPlayMedia = PublishSubject.create();
        publishSubjectOfSpeakInvite = PublishSubject.create();
        publishSubjectClassSwitch = PublishSubject.create();
        publishSubjectClassSwitchState = PublishSubject.create();
        publishSubjectPersonalSeek = PublishSubject.create();
        publishSubjectOfAnswerStart = PublishSubject.create();
        publishSubjectOfAnswerEnd = PublishSubject.create();
        publishSubjectTimerStart = PublishSubject.create();
        publishSubjectTimerRevoke = PublishSubject.create();
        publishSubjectBJTimer = PublishSubject.create();
        subjectPPTSwitch = BehaviorSubject.create();
        subjectOfMixStreamPad = BehaviorSubject.create();
        publishSubjectComponentDestroy = PublishSubject.create();
        publishSubjectAnswerStart = BehaviorSubject.create();
        publishSubjectAnswerEnd = PublishSubject.create();
        publishSubjectAnswerUpdate = PublishSubject.create();
        publishSubjectAnswerPullRes = PublishSubject.create();
        publishSubjectAnswerRankRes = PublishSubject.create();
        publishSubjectGetForbidList = PublishSubject.create();
        publishSubjectBlockedUser = PublishSubject.create();
        publishSubjectOfDocViewUpdate = ReplaySubject.create();
        publishSubjectOfH5DocViewUpdate = ReplaySubject.create();
        publishSubjectOfSnippetViewUpdate = ReplaySubject.create();
        publishSubjectOfSnippetViewUpdateCache = ReplaySubject.create();
        replaySubjectOfAward = ReplaySubject.create();
        publishSubjectOfCloudRecordProcess = PublishSubject.create();
        dualTeacherInteractionEffect = PublishSubject.create();
        publishSubjectQuickMute = PublishSubject.create();
        publishSubjectOfDualTeacherInteraction = BehaviorSubject.create();
        publishSubjectOfQuestionForbidStatus = ReplaySubject.create();
        publishSubjectOfRealStartTime = BehaviorSubject.create();
        kvoOfRedPacket = new LPKVOSubject<>();
        publishSubjectOfRedPacketFinish = PublishSubject.create();
        publishSubjectOfRedPacketRankList = PublishSubject.create();
        publishSubjectOfForbidAllChat = PublishSubject.create();
        subjectObjectOfPresenter = new LPKVOSubject<>("");
        publishSubjectQuizRes = BehaviorSubject.create();
        subjectOfGroupAward = PublishSubject.create();
        subjectOfGroupInfoAward = BehaviorSubject.create();
        subjectOfLotteryModelStart = BehaviorSubject.create();
        publishSubjectOfPlayCloudVideo = PublishSubject.create();
        publishSubjectOfH5PPTAuth = BehaviorSubject.create();
        awardGroupMap = new HashMap<>();
        publishSubjectOfSellUpdateProduct = PublishSubject.create();
        subjectOfStudyRoomMode = BehaviorSubject.create();
        subjectOfStudyTimeRankList = BehaviorSubject.create();
        subjectOfStudyActiveUserStatus = BehaviorSubject.create();
        publishSubjectOfSwitchGalleryLayout = PublishSubject.create();
        publishSubjectOfSwitchSpeechLayout = BehaviorSubject.create();
        publishSubjectOfSetSpeechChair = BehaviorSubject.create();
        subjectOfStudyRoomGroup = BehaviorSubject.create();
        subjectOfRollCallResult = new LPKVOSubject<>();
        subjectOfTutorAnswer = PublishSubject.create();
        publishSubjectOfMainScreenNotice = PublishSubject.create();
        subjectAdminAuth = BehaviorSubject.create();
        subjectOfWarmingUpVideo = BehaviorSubject.create();
        kvoOfMediaCourseware = new LPKVOSubject<>();
        subjectOfTerminateExtraStream = PublishSubject.create();
        publishSubjectOfBroadcastEnable = BehaviorSubject.create();
        subjectOfWebpageUpdate = BehaviorSubject.create();
        subjectOfMixScreenChange = BehaviorSubject.create();
        // Created with an empty default, so getValue is non-null before the first mix-template
        // signal.
        subjectOfMixTemplateChange = BehaviorSubject.<String>createDefault("");
        publishSubjectOfTurntable = PublishSubject.create();
        subjectOfPKStatus = BehaviorSubject.create();
        subjectOfBranchHallInfoList = BehaviorSubject.create();
        subjectOfVirtualChat = PublishSubject.create();
        // defaultMMKV requires the app to have initialized MMKV beforehand.
        mmkv = MMKV.defaultMMKV();
    }

    private void makeCustomBroadcastList() {
        // Rebuilds the whitelist from the built-in list plus one wildcard entry per
        // comma-separated custom key; for example, "a,b" adds (a,"*") and (b,"*"). It must run
        // before requestBroadcastCache, which requests the cache for every whitelisted key.
        whiteList.clear();
        whiteList.addAll(LPBroadcastWhiteListUtil.getList());
        if (getLPSDKContext().getPartnerConfig() != null && getLPSDKContext().getPartnerConfig().customerBroadcast != null) {
            if (TextUtils.isEmpty(getLPSDKContext().getPartnerConfig().customerBroadcast.keys)) {
                return;
            }
            for (String customKey : getLPSDKContext().getPartnerConfig().customerBroadcast.keys.split(",")) {
                whiteList.add(new LPKVModel(customKey, "*"));
            }
        }
    }

    /**
     * 登录冲突，断开服务器连接
     */
    private void onLoginConflict(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) throws Exception {
        // Media stops first, then the error listener and subscribers are told, and only after that
        // are both server connections closed.
        getLPSDKContext().getAVManager().getRecorder().stopPublishing();
        getLPSDKContext().getAVManager().getPlayer().release();
        getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1013, "login conflict"));
        publishSubjectOfLoginConflict.onNext(lpResRoomLoginConflictModel);
        ((RoomServerImpl) getLPSDKContext().getRoomServer()).disconnect();
        ((ChatServerImpl) getLPSDKContext().getChatServer()).disconnect();
    }

    private boolean shouldShowWarmingUpVideo(LPWarmingUpVideoModel it) throws Exception {
        // Used by getObservableOfEnableWarmingUpVideo. Warming-up values pass only before the
        // class starts and only with a non-empty list.
        return enableWarmingUpVideo() && !isClassStarted;
    }

    private Boolean isWarmingUpEnabled(LPWarmingUpVideoModel it) throws Exception {
        // Runs right after the filter has checked the same condition, so the values that pass map
        // to true.
        return enableWarmingUpVideo();
    }

    public LPWarmingUpVideoModel getLPWarmingUpVideoModel() {
        // Null until the warming-up video request in onRoomLaunchSuccess answers. That request is
        // not made in NewSmallGroup rooms.
        return subjectOfWarmingUpVideo.getValue();
    }

    private void onSpeakInvite(LPSpeakInviteModel speakInviteModel) throws Exception {
        publishSubjectOfSpeakInvite.onNext(speakInviteModel);
    }

    private boolean allowRedPacket(LPRedPacketModel lpRedPacketModel) throws Exception {
        // This filter and the other allow… filters hide red packets and answer records from
        // audition users.
        return !getLPSDKContext().isAudition();
    }

    private boolean allowAnswerPullRes(Map<Object, LPAnswerRecordModel> map) throws Exception {
        return !getLPSDKContext().isAudition();
    }

    private void requestBroadcastCache() {
        // Requests the cached values of the keys the launch state depends on. The two speech keys
        // are requested only in dual-teacher rooms, and every whitelisted key is requested at the
        // end, so makeCustomBroadcastList must already have run.
        if (getLPSDKContext().isDualTeacher()) {
            getLPSDKContext().getRoomServer().requestBroadcastCache("switch_speech_layout");
            getLPSDKContext().getRoomServer().requestBroadcastCache("set_speech_chair");
        }
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_all_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("cloud_record");
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_raise_hand_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("play_media");
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_mic_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("answer_start");
        getLPSDKContext().getRoomServer().requestBroadcastCache("divide_group");
        getLPSDKContext().getRoomServer().requestBroadcastCache("room_layout");
        getLPSDKContext().getRoomServer().requestBroadcastCache("interaction");
        getLPSDKContext().getRoomServer().requestBroadcastCache("user_star_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("paint_color");
        getLPSDKContext().getRoomServer().requestBroadcastCache("web_page_info");
        getLPSDKContext().getRoomServer().requestBroadcastCache("allow_upload_homework");
        getLPSDKContext().getRoomServer().requestBroadcastCache("quiz_cache_list");
        getLPSDKContext().getRoomServer().requestBroadcastCache("is_student_can_change_ppt");
        getLPSDKContext().getRoomServer().requestBroadcastCache("admin_auth");
        getLPSDKContext().getRoomServer().requestBroadcastCache("bjy_timer_countdown");
        getLPSDKContext().getRoomServer().requestBroadcastCache("study_room_layout");
        getLPSDKContext().getRoomServer().requestBroadcastCache("switch_gallery_layout");
        getLPSDKContext().getRoomServer().requestBroadcastCache("main_screen_notice");
        for (LPKVModel lpkvModel : whiteList) {
            getLPSDKContext().getRoomServer().requestBroadcastCache(lpkvModel.key);
        }
    }

    private void requestBroadcastCachePost() {
        // The second batch, sent from onPostRoomLaunchSuccess. mix_stream_pad is requested only
        // when enableMixStreamPad is 1: in the parent room's config for a parent room, or in the
        // partner config otherwise.
        getLPSDKContext().getRoomServer().requestBroadcastCache("play_cloud_video");
        getLPSDKContext().getRoomServer().requestBroadcastCache("player_view_update");
        getLPSDKContext().getRoomServer().requestBroadcastCache("doc_view_update");
        getLPSDKContext().getRoomServer().requestBroadcastCache("ppt_video_switch");
        getLPSDKContext().getRoomServer().requestBroadcastCache("disable_other_student_video");
        getLPSDKContext().getRoomServer().requestBroadcastCache("h5_ppt_auth_update");
        getLPSDKContext().getRoomServer().requestBroadcastCache(SNIPPET_VIEW_UPDATE);
        getLPSDKContext().getRoomServer().requestBroadcastCache("webpage_view_update");
        LPSDKContextImpl sdkContext = (LPSDKContextImpl) getLPSDKContext();
        boolean mixStream = sdkContext.isParentRoom() ? sdkContext.getEnterRoomConfig().parentRoomInfo.roomConfig.enableMixStreamPad == 1 : sdkContext.getPartnerConfig().roomConfig.enableMixStreamPad == 1;
        if (mixStream) {
            getLPSDKContext().getRoomServer().requestBroadcastCache("mix_stream_pad");
        }
    }

    private void onCustomCastCache(LPJsonModel lpJsonModel) throws Exception {
        String key = lpJsonModel.data.get("key").getAsString();
        // Every cached custom cast is forwarded, with no whitelist check. Failures while building
        // the model are printed and dropped.
        try {
            LPKVModel lpkvModel = new LPKVModel(key, lpJsonModel.data.get("value"));
            lpkvModel.isFromCache = true;
            publishSubjectForBroadcastCacheRev.onNext(lpkvModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean allowRedPacketFinish(String s) throws Exception {
        return !getLPSDKContext().isAudition();
    }

    private void requestSDKReport() {
        // Sends an environment report with room and user fields to reportSDKUrl + "/sdkreport",
        // but only when the configured URL starts with http. Without a current user, the user
        // fields stay unset.
        LPSDKReportModel model = new LPSDKReportModel(getLPSDKContext().getContext());
        model.sdkName = "BJLiveCore";
        model.sdkVersion = "4.25.0";
        model.partnerId = getLPSDKContext().getPartnerId();
        model.roomId = String.valueOf(getLPSDKContext().getRoomInfo().roomId);
        model.roomType = getLPSDKContext().getRoomInfo().roomType.getType();
        model.webrtcType = getLPSDKContext().getRoomInfo().webRTCType;
        LPUserModel currentUser = getLPSDKContext().getCurrentUser();
        if (currentUser != null) {
            model.userId = currentUser.userId;
            model.userNumber = currentUser.number;
            model.userRole = currentUser.type.getType();
            model.userGroup = currentUser.groupId;
        }
        String reportSDKUrl = getLPSDKContext().getPartnerConfig().reportSDKUrl;
        if (!TextUtils.isEmpty(reportSDKUrl) && (reportSDKUrl.startsWith("http") || reportSDKUrl.startsWith("https"))) {
            reportSDKUrl = reportSDKUrl + "/sdkreport";
            disposableOfReportSDK = getLPSDKContext().getWebServer().reportSDK(reportSDKUrl, model).subscribe(virtual -> {
            }, throwable -> {
                throwable.printStackTrace();
            });
        }
    }


    private boolean shouldSwitchClass(LPResRoomClassSwitchModel lpResRoomClassSwitchModel) throws Exception {
        // A filter with side effects. A teacher or assistant outside a parent room flips the
        // switched flag for classType -1 and otherwise sets it to classType == 0, and any change
        // emits on the switch-state subject. The signal continues to onClassSwitch only when
        // parentRoomInfo is set.
        boolean current = ((LPSDKContextImpl) getLPSDKContext()).isClassSwitched();
        if (getLPSDKContext().isTeacherOrAssistant() && getLPSDKContext().getEnterRoomConfig().parentRoomInfo == null) {
            if (lpResRoomClassSwitchModel.classType == -1) {
                ((LPSDKContextImpl) getLPSDKContext()).setClassSwitched(!current);
            } else {
                ((LPSDKContextImpl) getLPSDKContext()).setClassSwitched(lpResRoomClassSwitchModel.classType == 0);
            }
        }
        if (current != ((LPSDKContextImpl) getLPSDKContext()).isClassSwitched()) {
            publishSubjectClassSwitchState.onNext(0);
        }
        return getLPSDKContext().getEnterRoomConfig().parentRoomInfo != null;
    }

    private void onClassSwitch(LPResRoomClassSwitchModel lpResRoomClassSwitchModel) throws Exception {
        // A parent room ignores switches whose classId names another room. Otherwise both
        // connections close and subscribers receive 0.
        long roomId = getLPSDKContext().getEnterRoomConfig().roomInfo.roomId;
        AliYunLogHelper.getInstance().addDebugLog("class_switch 小教室 roomId=" + roomId + ", classSwitchModel.classId="
                + lpResRoomClassSwitchModel.classId + ", isParentRoom=" + ((LPSDKContextImpl) getLPSDKContext()).isParentRoom());
        // 父教室只处理切换到本教室的信令
        if (!TextUtils.isEmpty(lpResRoomClassSwitchModel.classId) && ((LPSDKContextImpl) getLPSDKContext()).isParentRoom()
                && !String.valueOf(roomId).equals(lpResRoomClassSwitchModel.classId)) {
            return;
        }
        ((RoomServerImpl) getLPSDKContext().getRoomServer()).disconnect();
        ((ChatServerImpl) getLPSDKContext().getChatServer()).disconnect();
        publishSubjectClassSwitch.onNext(0);
    }

    private void onForbidList(LPResRoomForbidListModel forbidListModel) throws Exception {
        publishSubjectGetForbidList.onNext(forbidListModel);
    }

    private LPRoomForbidChatResult getForbidChatResult(boolean isForbid, LPConstants.LPForbidChatType type) {
        // Builds the result object that every forbid-chat publication in this class uses.
        LPRoomForbidChatResult lpRoomForbidChatResult = new LPRoomForbidChatResult();
        lpRoomForbidChatResult.isForbid = isForbid;
        lpRoomForbidChatResult.type = type;
        return lpRoomForbidChatResult;
    }

    private Resources getResources() {
        return getLPSDKContext().getContext().getResources();
    }

    private void getVirtualChatArtJsonFileUrl() {
        // Bound to this view model's lifecycle through AutoDispose; errors are printed.
        getLPSDKContext().getWebServer().requestVirtualChatFileUrl(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getRoomToken())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(chatFileModel -> onVirtualChatFileUrl(chatFileModel), Throwable::printStackTrace);
    }

    private void onVirtualChatFileUrl(LPChatFileModel chatFileModel) throws Exception {
        downloadVirtualChatFile(chatFileModel);
    }

    private boolean allowRedPacketRankList(RedPacketTopList redPacketTopList) throws Exception {
        return !getLPSDKContext().isAudition();
    }

    /**
     * 处理用户离开教室信令
     */
    private void onUserOut(LPResRoomUserOutModel it) throws Exception {
        // When the teacher leaves, the countdown is revoked and the answer, answer-racer and timer
        // components are destroyed. One model is reused and its component is changed between
        // emissions, so a subscriber that keeps the reference later sees "tool_timer".
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(it.userId)) {
            //老师离开教室时撤销倒计时
            publishSubjectTimerRevoke.onNext(new LPDataUserModel());
            LPComponentDestroyModel lpComponentDestroyModel = new LPComponentDestroyModel();
            LPComponentDestroyModel.ValueBean valueBean = new LPComponentDestroyModel.ValueBean();
            lpComponentDestroyModel.value = valueBean;
            //发送 销毁答题器的信号
            valueBean.component = "tool_answer";
            publishSubjectComponentDestroy.onNext(lpComponentDestroyModel);
            //发送 销毁抢答器的信号
            valueBean.component = "tool_answer_racer";
            publishSubjectComponentDestroy.onNext(lpComponentDestroyModel);
            //发送 销毁倒计时的信号
            valueBean.component = "tool_timer";
            publishSubjectComponentDestroy.onNext(lpComponentDestroyModel);
        }
        if (it != null) {
            publishSubjectUserOut.onNext(it);
        }
    }


    public PublishSubject<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return publishSubjectUserOut;
    }

    public PublishSubject<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return publishSubjectUserIn;
    }

    public PublishSubject<IAnnouncementModel> getPublishSubjectAnnouncement() {
        return publishSubjectAnnouncement;
    }

    public ReplaySubject<Boolean> getPublishSubjectForbidChatSelf() {
        return publishSubjectForbidChatSelf;
    }

    public PublishSubject<LPRoomForbidChatModel> getPublishSubjectForbidChatUser() {
        return publishSubjectForbidChatUser;
    }

    public PublishSubject<LPKVModel> getPublishSubjectForBroadcastRev() {
        return publishSubjectForBroadcastRev;
    }

    public PublishSubject<LPKVModel> getPublishSubjectForBroadcastCacheRev() {
        return publishSubjectForBroadcastCacheRev;
    }

    public PublishSubject<Integer> getPublishSubjectClassStart() {
        return publishSubjectClassStart;
    }

    public PublishSubject<Integer> getPublishSubjectClassSwitch() {
        return publishSubjectClassSwitch;
    }

    public PublishSubject<Integer> getPublishSubjectClassEnd() {
        return publishSubjectClassEnd;
    }

    public PublishSubject<LPResRoomDebugModel> getPublishSubjectDebug() {
        return publishSubjectDebug;
    }

    public PublishSubject<String> getPublishSubjectOfDebugVideo() {
        // Requires onRoomLaunchSuccess to have created debugViewModel first.
        return debugViewModel.getPublishSubjectOfDebugVideo();
    }

    public Observable<Boolean> getObservableOfPlayMedia() {
        return publishSubjectOfPlayMedia;
    }

    public PublishSubject<Integer> getPublishSubjectClassSwitchState() {
        return publishSubjectClassSwitchState;
    }

    public PublishSubject<LPResRoomForbidListModel> getPublishSubjectForbidList() {
        return publishSubjectGetForbidList;
    }

    public PublishSubject<LPResRoomLoginConflictModel> getPublishSubjectOfLoginConflict() {
        return publishSubjectOfLoginConflict;
    }

    public PublishSubject<LPAnswerModel> getPublishSubjectOfAnswerStart() {
        return publishSubjectOfAnswerStart;
    }

    public PublishSubject<LPAnswerEndModel> getPublishSubjectOfAnswerEnd() {
        return publishSubjectOfAnswerEnd;
    }


    public BehaviorSubject<LPAnswerModel> getObservableOfAnswerStart() {
        return publishSubjectAnswerStart;
    }

    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return publishSubjectAnswerEnd;
    }

    public PublishSubject<LPTimerModel> getObservableOfTimerStart() {
        return publishSubjectTimerStart;
    }

    public PublishSubject<LPDataUserModel> getObservableOfTimerRevoke() {
        return publishSubjectTimerRevoke;
    }

    public PublishSubject<LPBJTimerModel> getObservableOfBJTimer() {
        return publishSubjectBJTimer;
    }

    public Observable<Boolean> getObservableOfPPTSwitch() {
        return subjectPPTSwitch;
    }

    public Observable<Boolean> getObservableOfMixStreamPad() {
        return subjectOfMixStreamPad;
    }

    public BehaviorSubject<Boolean> getObservableOfMixScreenChange() {
        return subjectOfMixScreenChange;
    }

    public BehaviorSubject<String> getObservableOfMixTemplateChange() {
        return subjectOfMixTemplateChange;
    }

    public Observable<LPError> getObservableOfKickOut() {
        return publishSubjectOfKickOut;
    }

    public PublishSubject<Boolean> getObservableOfScreenStop() {
        return publishSubjectOfScreenStop;
    }

    public PublishSubject<LPComponentDestroyModel> getObservableOfComponentDestroy() {
        return publishSubjectComponentDestroy;
    }

    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return publishSubjectAnswerUpdate;
    }

    public Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        // Each call returns a new filtered observable that drops values for audition users.
        return publishSubjectAnswerPullRes.filter(this::allowAnswerPullRes);
    }

    public Observable<LPAnswerRankModel> getObservableOfAnswerRankRes() {
        return publishSubjectAnswerRankRes;
    }

    public Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus() {
        return publishSubjectOfForbidAllChat;
    }

    public Observable<LPCommandLotteryModel> getObservableOfCommandLotteryStart() {
        return subjectOfLotteryModelStart;
    }


    public Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser() {
        return publishSubjectBlockedUser;
    }

    public Observable<LPQuizCacheModel> getObservableOfLPQuizCacheModel() {
        // Returns a new observable of later changes, while getLPQuizCacheModel reads the current
        // value.
        return lpQuizCacheModelLPKVOSubject.newObservableOfParameterChanged().toObservable();
    }

    public LPQuizCacheModel getLPQuizCacheModel() {
        return lpQuizCacheModelLPKVOSubject.getParameter();
    }

    public Observable<Boolean> getObservableOfForbidAllAudioSubscribe() {
        return forbidAllAudioSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return forbidRaiseHandSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<Boolean> getObservableOfForbidStudentSwitchPPT() {
        return forbidOfStudentSwitchPPT.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPDivideGroupModel> getObservableOfDivideGroup() {
        return divideGroupSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch() {
        return roomLayoutSwitchSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe() {
        return roomLayoutSwitchSubscribe.getParameter();
    }

    public Observable<Map<String, String>> getObservableOfAuthPaintColor() {
        return authPaintColorSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return webPageInfoSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public LPWebPageInfoModel getWebPageInfo() {
        return webPageInfoSubscribe.getParameter();
    }

    public Observable<LPDisableOtherStuVideoModel> getObservableOfDisableOtherStudentVideo() {
        return disableOtherStudentVideo.newObservableOfParameterChanged().toObservable();
    }

    public LPDisableOtherStuVideoModel getDisableOtherStudentVideo() {
        return disableOtherStudentVideo.getParameter();
    }

    public Observable<LPPlayerViewUpdateModel> getObservableOfPlayerViewUpdate() {
        return playerViewUpdateSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult() {
        return subjectOfRollCallResult.newObservableOfParameterChanged().toObservable();
    }

    public LPRoomRollCallResultModel getCacheRollCallResult() {
        return subjectOfRollCallResult.getParameter();
    }

    public Observable<List<LPMediaCoursewareModel>> getObservableOfMediaCoursewareList() {
        return kvoOfMediaCourseware.newObservableOfParameterChanged().toObservable();
    }

    public List<LPMediaCoursewareModel> getMediaCoursewareList() {
        // Returns a new empty list while none has been loaded.
        return kvoOfMediaCourseware.getParameter() == null ? new ArrayList<>() : kvoOfMediaCourseware.getParameter();
    }

    public void requestForbidAllAudio(boolean isForbid) {
        if (isAdmin()) {
            // Admin only. The JSON is built from a string with an unquoted key, which Gson's
            // lenient parser accepts, giving a boolean forbid. The receiver in
            // handleBroadCastCommon accepts this boolean form as well as 1 and 0.
            String value = "{forbid:" + isForbid + "}";
            JsonElement forbidJson = LPJsonUtils.jsonParser.parse(value);
            getLPSDKContext().getRoomServer().requestBroadcastSend("forbid_mic_change", forbidJson, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014));
        }
    }

    public void requestForbidRaiseHand(boolean isForbid) {
        if (isAdmin()) {
            // Sends forbid as 1 or 0, the integer form the receiver tries first.
            String value = "{forbid:" + (isForbid ? 1 : 0) + "}";
            JsonElement forbidJson = LPJsonUtils.jsonParser.parse(value);
            getLPSDKContext().getRoomServer().requestBroadcastSend("forbid_raise_hand_change", forbidJson, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014));
        }
    }

    public void requestForbidAllChat(boolean isForbid) {
        // Teachers and assistants broadcast the room-wide flag and ask both servers for the
        // forbid. Group teachers and assistants only ask the servers, for their own group.
        // Forbidding uses 86 400 s, one day, and lifting uses -1.
        if (getLPSDKContext().isTeacherOrAssistant()) { // 主教和所有的助教都有全体禁言权
            String forbid_all = "{forbidAll:" + (isForbid ? 1 : 0) + "}";
            JsonElement errorCodeJson = LPJsonUtils.jsonParser.parse(forbid_all);
            getLPSDKContext().getRoomServer().requestBroadcastSend("forbid_all_change", errorCodeJson, true, true);
            int duration = isForbid ? 60 * 60 * 24 : -1;
            getLPSDKContext().getRoomServer().requestForbidAll(getLPSDKContext().getCurrentUser(), getLPSDKContext().getGroupId(), duration);
            getLPSDKContext().getChatServer().requestForbidAll(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getCurrentUser(), getLPSDKContext()
                    .getGroupId(), duration);
        } else if (getLPSDKContext().isGroupTeacherOrAssistant()) { //分组老师和助教只能禁言本组
            int duration = isForbid ? 60 * 60 * 24 : -1;
            getLPSDKContext().getRoomServer().requestForbidAll(getLPSDKContext().getCurrentUser(), getLPSDKContext().getGroupId(), duration);
            getLPSDKContext().getChatServer().requestForbidAll(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getCurrentUser(), getLPSDKContext()
                    .getGroupId(), duration);

        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014, getResources().getString(R.string.lp_forbid_chat_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission))));
        }
    }

    public void forbidSingleChat(IUserModel userModel, long duration) {
        boolean hasPermission;
        // In NewSmallGroup rooms, any teacher or assistant, whether for a group or the whole room,
        // may forbid. Elsewhere, a group teacher or assistant may forbid only users of their own
        // group. Both servers receive the request.
        if (getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
            hasPermission = getLPSDKContext().isGroupTeacherOrAssistant() || getLPSDKContext().isTeacherOrAssistant();
        } else {
            hasPermission = (getLPSDKContext().isGroupTeacherOrAssistant() && userModel.getGroup() == getLPSDKContext().getCurrentUser().getGroup())
                    || getLPSDKContext().isTeacherOrAssistant();
        }
        if (hasPermission) {
            getLPSDKContext().getRoomServer().requestForbidChat(getLPSDKContext().getCurrentUser(), LPUserModel.newLPUserModel(userModel), duration);
            getLPSDKContext().getChatServer().requestForbidChat(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getCurrentUser(), LPUserModel.newLPUserModel(userModel), duration);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014, getResources().getString(R.string.lp_forbid_chat_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission))));
        }
    }

    public void requestForbidStudentSwitchPPT(boolean isForbid) {
        if (getLPSDKContext().isTeacherOrAssistant() || getLPSDKContext().isGroupTeacherOrAssistant()) {
            String value = "{forbid:" + (isForbid ? 1 : 0) + "}";
            JsonElement forbidJson = LPJsonUtils.jsonParser.parse(value);
            getLPSDKContext().getRoomServer().requestBroadcastSend("is_student_can_change_ppt", forbidJson, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014));
        }
    }

    public void requestForbidList() {
        if (getLPSDKContext().isTeacherOrAssistant() || getLPSDKContext().isGroupTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestForbidList();
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void setClassEnd() {
        // Also called by onClassEnd. It stops the virtual-chat ticker from emitting and makes the
        // before-class warming-up checks apply again.
        isClassStarted = false;
    }

    public void requestTimerStart(LPTimerModel lpTimerModel) {
        if (isAdmin()) {
            // The live start goes out with the cache flag off. The cached copy adds start_time in
            // epoch milliseconds, so a later tool_timer_cache handler can compute the remaining
            // time.
            JsonObject data = LPJsonUtils.toJsonObject(lpTimerModel.value);
            getLPSDKContext().getRoomServer().requestBroadcastSend("tool_timer_start", data, false, true);
            data.addProperty("start_time", System.currentTimeMillis());
            getLPSDKContext().getRoomServer().requestBroadcastSend("tool_timer_cache", data, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestTimerRevoke() {
        if (isAdmin()) {
            // Clears the cached timer with an empty value, which the cache handler treats as a
            // revoke when start time and duration both read 0.
            JsonObject data = LPJsonUtils.toJsonObject(new Object());
            getLPSDKContext().getRoomServer().requestBroadcastSend("tool_timer_revoke", data, false, true);
            getLPSDKContext().getRoomServer().requestBroadcastSend("tool_timer_cache", data, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestBJTimer(LPBJTimerModel bjTimer) {
        if (isAdmin()) {
            JsonObject data = LPJsonUtils.toJsonObject(bjTimer);
            // The third argument of requestBroadcastSend is the cache flag, which is where
            // sendBroadCast passes isCache. Countdowns, paint colors, homework rules and web pages
            // are therefore kept for cached replay.
            getLPSDKContext().getRoomServer().requestBroadcastSend("bjy_timer_countdown", data, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestAuthPaintColor(Map<String, String> data) {
        if (isAdmin()) {
            JsonObject data1 = LPJsonUtils.toJsonObject(data);
            getLPSDKContext().getRoomServer().requestBroadcastSend("paint_color", data1, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestUpdateAllowUploadHomeWork(LPAllowUploadHomeworkModel model) {
        if (isAdmin()) {
            JsonObject data = LPJsonUtils.toJsonObject(model);
            getLPSDKContext().getRoomServer().requestBroadcastSend("allow_upload_homework", data, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestOpenWebPage(LPWebPageInfoModel webPageInfoModel) {
        if (isAdmin()) {
            JsonObject data = LPJsonUtils.toJsonObject(webPageInfoModel);
            getLPSDKContext().getRoomServer().requestBroadcastSend("web_page_info", data, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestAnswerSheetStart(LPAnswerSheetModel answerSheetModel) {
        if (isAdmin()) {
            JsonObject data = LPJsonUtils.toJsonObject(answerSheetModel);
            // Answer sheets, their end, component destroys and quick mute are sent with the cache
            // flag off.
            getLPSDKContext().getRoomServer().requestBroadcastSend("answer_start", data, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestAnswerSheetEnd() {
        if (isAdmin()) {
            JsonObject data = LPJsonUtils.toJsonObject(new Object());
            getLPSDKContext().getRoomServer().requestBroadcastSend("answer_end", data, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestQuickMuteAllStudentMic(boolean mute) {
        if (isAdmin()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mute", mute);
            getLPSDKContext().getRoomServer().requestBroadcastSend("mute_all_mic", jsonObject, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestRedPacket(LPRedPacketModel redPacketModel) {
        // No permission check is made here.
        getLPSDKContext().getRoomServer().requestBroadcastSend("interaction_red_packet", LPJsonUtils.toJsonObject(redPacketModel), true, true);
    }

    public Observable<LPTurntableModel> getObservableOfTurntable() {
        return publishSubjectOfTurntable;
    }

    public boolean getForbidAllAudioStatus() {
        // Unboxes the holder. The holder starts at FALSE, so a value is present from construction.
        return forbidAllAudioSubscribe.getParameter();
    }

    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHandSubscribe.getParameter();
    }

    public boolean getForbidStudentSwitchPPTState() {
        return forbidOfStudentSwitchPPT.getParameter();
    }

    public void requestPPTVideoSwitch(boolean isVideoInMain) {
        if (getLPSDKContext().isTeacherOrAssistant() || getLPSDKContext().isGroupTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("isVideoInMain", isVideoInMain);
            getLPSDKContext().getRoomServer().requestBroadcastSend("ppt_video_switch", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestH5PPTAuth(boolean canOperate) {
        if (getLPSDKContext().isTeacherOrAssistant() || getLPSDKContext().isGroupTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("can_operate", canOperate);
            getLPSDKContext().getRoomServer().requestBroadcastSend("h5_ppt_auth_update", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public Observable<Boolean> getObservableOfBroadcastEnable() {
        return publishSubjectOfBroadcastEnable;
    }

    public Observable<String> getObservableOfSetSpeechChair() {
        return publishSubjectOfSetSpeechChair;
    }

    public LPPlayerViewUpdateModel getPlayerViewUpdate() {
        return playerViewUpdateSubscribe.getParameter();
    }

    public void requestPlayerViewUpdate(LPPlayerViewUpdateModel lpPlayerViewUpdateModel) {
        // No permission check is made. The live receiver records the sender in from.
        JsonObject data = LPJsonUtils.toJsonObject(lpPlayerViewUpdateModel);
        getLPSDKContext().getRoomServer().requestBroadcastSend("player_view_update", data, true, true);
    }

    public Observable<LPSpeakInviteModel> getPublishSubjectOfSpeakInvite() {
        return publishSubjectOfSpeakInvite;
    }

    public Observable<Long> getPublishSubjectOfRealStartTime() {
        return publishSubjectOfRealStartTime;
    }

    public Observable<RedPacketTopList> getObservableOfRedPacketRankList() {
        return publishSubjectOfRedPacketRankList.filter(this::allowRedPacketRankList);
    }

    public Observable<LPRedPacketModel> getObservableOfRedPacket() {
        return kvoOfRedPacket.newObservableOfParameterChanged().toObservable().filter(this::allowRedPacket);
    }

    public Observable<String> getObservableOfRedPacketFinish() {
        return publishSubjectOfRedPacketFinish.filter(this::allowRedPacketFinish);
    }

    public LPRedPacketModel getRedPacket() {
        return kvoOfRedPacket.getParameter();
    }

    public Observable<String> getObservableOfPageInfo() {
        return pageInfo.newObservableOfParameterChanged().toObservable();
    }

    public Observable<String> getObservableOfMessageContent() {
        return messageContent.newObservableOfParameterChanged().toObservable();
    }

    public LPResCloudRecordModel getCloudRecordStatus() {
        return cloudRecordSubscribe.getParameter();
    }

    public Observable<LPResCloudRecordModel> getObservableOfCloudRecordStatus2() {
        return cloudRecordSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public void autoCloudRecordOnStartTime() {
        // Starts recording now if the scheduled start has passed, and otherwise schedules it. For
        // example, a start 300 000 ms ahead sets a 300 000 ms timer, which a cloud_record
        // broadcast reporting recording cancels.
        long nowTimer = System.currentTimeMillis();
        long roomStartTime = getLPSDKContext().getRoomInfo().startTimets;
        if (roomStartTime <= nowTimer) {
            autoRequestCloudRecord();
        } else {
            //到开课时间时自动开始录课
            disposeOfAutoCloudRecordOnStartTime = Observable.timer(roomStartTime - nowTimer, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> onAutoCloudRecordTimer(aLong));
        }
    }

    private void onAutoCloudRecordTimer(Long aLong) throws Exception {
        autoRequestCloudRecord();
    }

    //自动开始录课
    public void autoRequestCloudRecord() {
        // Requests the playback status only when three things hold: recording is active,
        // autoStartCloudRecord is 1 or secret recording is on; the user is the presenter; and
        // canCloudRecord is true. onCloudRecordStatus then decides whether to record.
        if ((isCloudRecording || getLPSDKContext().getRoomInfo().autoStartCloudRecord == 1
                || getLPSDKContext().getPartnerConfig().useSecretCloudRecord) && getLPSDKContext().isPresenter() &&
                canCloudRecord()) {
            getLPSDKContext().getWebServer().requestPlaybackProcessStatus(String.valueOf(getLPSDKContext().getRoomInfo().roomId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(this))
                    .subscribe(model -> {
                        onCloudRecordStatus(model);
                    });
        }
    }

    private void onCloudRecordStatus(LPPlaybackProcessStatusModel model) throws Exception {
        // Any status other than 2 starts recording. Status 2 starts it only for a long-term class.
        if (model.status != 2) {
            requestCloudRecord(LPConstants.CloudRecordStatus.Recording);
        } else {
            if (model.isLongTermClass()) {//长期课立即开启
                requestCloudRecord(LPConstants.CloudRecordStatus.Recording);
            }
        }
    }

    /**
     * Tracks the last cloud_record broadcast; autoRequestCloudRecord reads it.
     */
    private boolean isCloudRecording = false;

    public void requestCloudRecord(boolean shouldRecord) {
        // The boolean form of the request. The other overload also sends a trigger when stopping
        // or pausing.
        if (isAdmin()) {
            Map<String, Object> otherInfo = new HashMap<>();
            otherInfo.put("webrtc_type", getLPSDKContext().getRoomInfo().webRTCType);
            otherInfo.put("record_signal", getLPSDKContext().getRoomInfo().recordSignal);
            getLPSDKContext().getRoomServer().requestRecordCourse(shouldRecord, getLPSDKContext().getCurrentUser().type, otherInfo);
        } else {
            String moduleName = getResources().getString(R.string.lp_override_cloud_record);
            String adjustMessage = getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission);
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014, getResources().getString(R.string.lp_recorder_hint, adjustMessage, moduleName)));
        }
    }

    public void requestCloudRecord(LPConstants.CloudRecordStatus status) {
        if (isAdmin()) {
            Map<String, Object> otherInfo = new HashMap<>();
            otherInfo.put("webrtc_type", getLPSDKContext().getRoomInfo().webRTCType);
            otherInfo.put("record_signal", getLPSDKContext().getRoomInfo().recordSignal);
            if (status != LPConstants.CloudRecordStatus.Recording) {
                // Stopped sends the trigger end, and any other status that is not Recording sends
                // pause.
                otherInfo.put("trigger", status == LPConstants.CloudRecordStatus.Stopped ? "end" : "pause");
            }
            getLPSDKContext().getRoomServer().requestRecordCourse(status, getLPSDKContext().getCurrentUser().type, otherInfo);
        } else {
            String moduleName = getResources().getString(R.string.lp_override_cloud_record);
            String adjustMessage = getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission);
            getLPSDKContext().getRoomErrorListener().onLivingError(new LPError(-1014, getResources().getString(R.string.lp_recorder_hint, adjustMessage, moduleName)));
        }
    }

    public Observable<LPConstants.LPPPTShowWay> getObservableOfPPTShowWay() {
        return pptShowWay.newObservableOfParameterChanged().toObservable();
    }

    public boolean isClassStarted() {
        return isClassStarted;
    }

    /**
     * 提交答题
     */
    public boolean submitAnswers(LPAnswerModel lpAnswerModel, long wasteTime) {
        // A null model returns false without sending anything. Otherwise the chosen options go to
        // the answer's sender together with the time used, and true is returned.
        if (lpAnswerModel == null) {
            return false;
        }
        LPReRoomAnswerSendModel sendModel = new LPReRoomAnswerSendModel();
        sendModel.commandType = "submit_answer";
        sendModel.toUserId = lpAnswerModel.userId;
        sendModel.answers = lpAnswerModel.options;
        sendModel.timeUsed = wasteTime;
        getLPSDKContext().getRoomServer().sendAnswerResponse(sendModel, getLPSDKContext().getCurrentUser().getUserId(), sendModel.toUserId);
        return true;
    }

    public void requestComponentDestroy(LPConstants.ComponentType type) {
        if (isAdmin()) {
            LPComponentDestroyModel.ValueBean valueBean = new LPComponentDestroyModel.ValueBean();
            valueBean.component = type.getComponentType();

            JsonObject data = LPJsonUtils.toJsonObject(valueBean);
            getLPSDKContext().getRoomServer().requestBroadcastSend("component_destroy", data, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public void requestDivideGroup(LPDivideGroupModel divideGroupModel) {
        if (isAdmin()) {
            // The model is serialized to a string and parsed back to get the JsonElement that the
            // broadcast needs.
            String result = LPJsonUtils.gson.toJson(divideGroupModel);
            JsonElement jsonObject = LPJsonUtils.gson.fromJson(result, JsonElement.class);
            getLPSDKContext().getRoomServer().requestBroadcastSend("divide_group", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }

    public LPKVOSubject<String> getSubjectObjectOfPresenter() {
        return subjectObjectOfPresenter;
    }

    public Observable<LPResRoomCloudRecordStartProcessingModel> requestCloudRecordStartProcessing() {
        // Returns the processing subject whether or not a request was sent. Results arrive on it 1
        // s after the server signal, through the wiring in subscribeObservers. Outside
        // NewSmallGroup rooms, the recorded shapes are cleaned first.
        if (canCloudRecord()) {
            if (getLPSDKContext().getRoomInfo().roomType != LPConstants.LPRoomType.NewSmallGroup) {
                getLPSDKContext().getRoomServer().requestCloudRecordShapeClean(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getCurrentUser().userId);
            }
            getLPSDKContext().getRoomServer().requestCloudRecordStartProcessing();
        }
        return publishSubjectOfCloudRecordProcess;
    }

    public LPError sendBroadCast(String key, Object object, boolean isCache) {
        // Returns null on success or an error otherwise. The checks run in order: key allowed,
        // payload length, rate limit, and on the normal path, admin rights.
        String customerBroadcastKeys = getLPSDKContext().getPartnerConfig().customerBroadcast == null ? "" : getLPSDKContext().getPartnerConfig().customerBroadcast.keys;
        // The custom-cast path is used for "h5_doc", or whenever the partner config lists no
        // custom keys. Otherwise the key must be one of the configured comma-separated keys, it goes out as
        // a normal broadcast, and only admins may send it.
        boolean preCondition = shouldUseCustomCast(key);
        if (!preCondition && !Arrays.asList(customerBroadcastKeys.split(",")).contains(key)) {
            return LPError.getNewError(-1020);
        }
        // The length is that of the serialized JSON string, compared with
        // maxCustomBroadcastLength, which is 1024 by default.
        if (LPJsonUtils.toString(object).length() > maxCustomBroadcastLength) {
            return LPError.getNewError(-1021);
        }
        // isRobot runs before the admin check, so a call later refused for lack of admin rights
        // has already been counted in the rate window.
        if (isRobot()) {
            return LPError.getNewError(-1022);
        }
        if (preCondition) {
            getLPSDKContext().getRoomServer().requestCustomCastSend(key, LPJsonUtils.toJsonObject(object), isCache, true);
        } else {
            if (!isAdmin()) {
                return LPError.getNewError(-1023);
            }
            getLPSDKContext().getRoomServer().requestBroadcastSend(key, LPJsonUtils.toJsonObject(object), isCache, true);
        }
        return null;
    }

    public BehaviorSubject<Boolean> getObservableOfH5PPTAuth() {
        return publishSubjectOfH5PPTAuth;
    }

    /**
     * 直播带货产品刷新
     */
    public PublishSubject<Boolean> getObservableOfSellUpdate() {
        return publishSubjectOfSellUpdateProduct;
    }

    public Observable<LPMessageModel> getObservableOfNewMessage() {
        return mNewMessage.newObservableOfParameterChanged().toObservable();
    }

    public boolean isMixStreamPad() {
        // False until a mix_stream_pad status has been received.
        if (subjectOfMixStreamPad.getValue() == null) {
            return false;
        }
        return subjectOfMixStreamPad.getValue();
    }

    public boolean isVideoInMain() {
        // False until a ppt_video_switch value or the warming-up override has been set.
        if (subjectPPTSwitch.getValue() == null) {
            return false;
        }
        return subjectPPTSwitch.getValue();
    }

    public Observable<Integer> getObservableOfSwitchGalleyLayout() {
        return publishSubjectOfSwitchGalleryLayout;
    }

    public Observable<Boolean> getObservableOfSwitchSpeechLayout() {
        return publishSubjectOfSwitchSpeechLayout;
    }

    public Observable<Boolean> getObservableOfShareDesktop() {
        return publishSubjectOfShareDesktop;
    }

    public BehaviorSubject<LPPKStatusModel> getObservableOfPKStatus() {
        return subjectOfPKStatus;
    }

    public BehaviorSubject<List<LPBranchHallListInfo>> getObservableOfBranchHallInfoList() {
        return subjectOfBranchHallInfoList;
    }

    public PublishSubject<List<LPMessageModel>> getSubjectOfVirtualChat() {
        return subjectOfVirtualChat;
    }

    public Observable<LPAdminAuthModel> getObservableOfAdminAuth() {
        return subjectAdminAuth;
    }

    public LPAdminAuthModel getAdminAuth() {
        // Returns a new default model while no permission has been received.
        return subjectAdminAuth.getValue() == null ? new LPAdminAuthModel() : subjectAdminAuth.getValue();
    }

    public Observable<LPWarmingUpVideoModel> getObservableOfWarmingUpVideo() {
        return subjectOfWarmingUpVideo;
    }

    public Observable<Boolean> getObservableOfEnableWarmingUpVideo() {
        return subjectOfWarmingUpVideo.filter(this::shouldShowWarmingUpVideo).map(this::isWarmingUpEnabled);
    }

    public boolean enableWarmingUpVideo() {
        // True only when the warming-up response has a non-empty list.
        return getLPWarmingUpVideoModel() != null && getLPWarmingUpVideoModel().list != null
                && !getLPWarmingUpVideoModel().list.isEmpty();
    }

    public Observable<String> getObservableOfTerminateExtraStream() {
        return subjectOfTerminateExtraStream;
    }

    public Observable<List<LPMainScreenNoticeModel>> getObservableOfMainScreenNotice() {
        return publishSubjectOfMainScreenNotice;
    }

    public PublishSubject<LPPlayCloudVideoModel> getObservableOfPlayCloudVideo() {
        return publishSubjectOfPlayCloudVideo;
    }

    public Observable<LPJsonModel> getObservableOfQuizRes() {
        return publishSubjectQuizRes;
    }

    public LPDebugViewModel getDebugViewModel() {
        return debugViewModel;
    }

    public BehaviorSubject<List<LPStudyUserStatus>> getSubjectOfStudyActiveUserStatus() {
        return subjectOfStudyActiveUserStatus;
    }

    public BehaviorSubject<List<LPStudyRoomTutorModel>> getSubjectOfStudyRoomGroup() {
        return subjectOfStudyRoomGroup;
    }

    public BehaviorSubject<LPConstants.StudyRoomMode> getSubjectOfStudyRoomSwitch() {
        return subjectOfStudyRoomMode;
    }

    public BehaviorSubject<List<LPStudyUserStatus>> getSubjectOfStudyTimeRankList() {
        return subjectOfStudyTimeRankList;
    }

    public PublishSubject<LPStudyRoomTutorAnswerModel> getSubjectOfTutorAnswer() {
        return subjectOfTutorAnswer;
    }

    public boolean isChatForbidden() {
        // Room-wide forbid applies to everyone. Past that check the room flag is false, so users
        // in group 0 get false and users in other groups get the group flag.
        if (isSuperGroupForbidChat) {
            return true;
        }
        if (getLPSDKContext().getGroupId() == 0) {
            return isSuperGroupForbidChat;
        } else {
            return isGroupForbidChat;
        }
    }

    public void onDestroy() {
        // After this the instance cannot be reused in practice. Completed subjects drop later
        // events, so subscribeObservers could run again because isSubscribe is cleared, but the
        // subjects it feeds stay completed.
        super.destroy();
        isSubscribe = false;
        hasReloadHistroyMessage = false; //退出时清空
        unSubscribeObservers();
        if (debugViewModel != null) {
            debugViewModel.onDestroy();
        }
        rollCallListener = null;
    }

    private void unSubscribeObservers() {
        // Timers are disposed before the subjects complete, so no new timer callback reaches a
        // completed subject.
        RxUtils.dispose(subscriptionOfForbidChatTimer);
        RxUtils.dispose(disposableOfCloudRecordProcess);
        RxUtils.dispose(subscriptionOfSuperGroupForbidChatTimer);
        RxUtils.dispose(subscriptionOfGroupForbidChatTimer);
        RxUtils.dispose(subscriptionOfAwardCacheTimer);
        RxUtils.dispose(disposeOfAutoCloudRecordOnStartTime);
        RxUtils.dispose(disposableOfReportSDK);
        RxUtils.dispose(disposableOfDownVirtualChatFile);
        RxUtils.dispose(disposableOfVirtualChatTimer);
        publishSubjectUserOut.onComplete();
        publishSubjectUserIn.onComplete();
        publishSubjectAnnouncement.onComplete();
        publishSubjectPersonalSeek.onComplete();
        publishSubjectForbidChatUser.onComplete();
        publishSubjectForbidChatSelf.onComplete();
        publishSubjectForBroadcastRev.onComplete();
        publishSubjectForBroadcastCacheRev.onComplete();
        publishSubjectClassStart.onComplete();
        publishSubjectClassEnd.onComplete();
        publishSubjectDebug.onComplete();
        publishSubjectOfKickOut.onComplete();
        publishSubjectOfLoginConflict.onComplete();
        publishSubjectOfPlayMedia.onComplete();
        publishSubjectOfShareDesktop.onComplete();
        publishSubjectOfSpeakInvite.onComplete();
        publishSubjectClassSwitch.onComplete();
        publishSubjectClassSwitchState.onComplete();
        publishSubjectOfAnswerStart.onComplete();
        publishSubjectOfAnswerEnd.onComplete();
        publishSubjectTimerStart.onComplete();
        publishSubjectTimerRevoke.onComplete();
        publishSubjectBJTimer.onComplete();
        subjectPPTSwitch.onComplete();
        subjectOfMixStreamPad.onComplete();
        publishSubjectComponentDestroy.onComplete();
        publishSubjectAnswerStart.onComplete();
        publishSubjectAnswerEnd.onComplete();
        publishSubjectAnswerUpdate.onComplete();
        publishSubjectAnswerPullRes.onComplete();
        publishSubjectAnswerRankRes.onComplete();
        publishSubjectGetForbidList.onComplete();
        publishSubjectBlockedUser.onComplete();
        publishSubjectOfDocViewUpdate.onComplete();
        publishSubjectOfH5DocViewUpdate.onComplete();
        replaySubjectOfAward.onComplete();
        dualTeacherInteractionEffect.onComplete();
        publishSubjectQuickMute.onComplete();
        publishSubjectOfDualTeacherInteraction.onComplete();
        publishSubjectOfRealStartTime.onComplete();
        if (publishSubjectOfQuestionForbidStatus != null) {
            publishSubjectOfQuestionForbidStatus.onComplete();
        }
        if (publishSubjectOfCloudRecordProcess != null)
            publishSubjectOfCloudRecordProcess.onComplete();

        publishSubjectOfRedPacketFinish.onComplete();
        publishSubjectOfRedPacketRankList.onComplete();
        // The composite is disposed midway through, which cancels pending roll-call timers and
        // courseware requests.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        publishSubjectOfSnippetViewUpdate.onComplete();
        publishSubjectOfSnippetViewUpdateCache.onComplete();
        publishSubjectOfForbidAllChat.onComplete();
        subjectOfGroupAward.onComplete();
        subjectOfGroupInfoAward.onComplete();
        publishSubjectOfH5PPTAuth.onComplete();

        publishSubjectOfSellUpdateProduct.onComplete();
        subjectOfStudyRoomMode.onComplete();
        subjectOfStudyRoomGroup.onComplete();
        subjectOfStudyTimeRankList.onComplete();
        subjectOfStudyActiveUserStatus.onComplete();
        publishSubjectOfSwitchGalleryLayout.onComplete();
        publishSubjectOfSwitchSpeechLayout.onComplete();
        publishSubjectOfSetSpeechChair.onComplete();
        subjectOfTutorAnswer.onComplete();
        publishSubjectOfMainScreenNotice.onComplete();
        subjectAdminAuth.onComplete();
        subjectOfWarmingUpVideo.onComplete();
        subjectOfTerminateExtraStream.onComplete();
        publishSubjectOfBroadcastEnable.onComplete();
        subjectOfWebpageUpdate.onComplete();
        subjectOfMixScreenChange.onComplete();
        subjectOfMixTemplateChange.onComplete();
        publishSubjectOfTurntable.onComplete();
        subjectOfPKStatus.onComplete();
        subjectOfBranchHallInfoList.onComplete();
        subjectOfVirtualChat.onComplete();
    }

    public boolean canCloudRecord() {
        //云录课状态
        boolean isServerRecord = getLPSDKContext().getPartnerConfig().cloudRecordType == 1;
        return isServerRecord && getLPSDKContext().getRoomInfo().classSubType != 1;
    }

    public boolean isForbidAll() {
        return isSuperGroupForbidChat;
    }

    public void setForbidMe(boolean forbidMe) {
        isForbidMe = forbidMe;
    }

    public boolean isForbidMe() {
        return isForbidMe;
    }

    public void setHasReloadHistroyMessage(boolean hasReloadHistroyMessage) {
        this.hasReloadHistroyMessage = hasReloadHistroyMessage;
    }

    public void setOnRollCallListener(OnPhoneRollCallListener rollCallListener) {
        this.rollCallListener = rollCallListener;
    }

    public void sendSpeakInviteRes(int mode) {
        // While the room is forbidden, accepting with mode 1 clears forbidMe and any other mode
        // sets it. The answer goes to the server either way.
        if (isForbidAll()) {
            setForbidMe(mode != 1 && isForbidAll());
        }
        getLPSDKContext().getRoomServer().sendSpeakInviteRes(mode);
    }

    public void sendPresenterUplinkLossRate(LPPresenterLossRateModel model) {
        JsonObject lpPresenterUplinkLossRateModelJsonObject = LPJsonUtils.toJsonObject(model);
        getLPSDKContext().getRoomServer().requestBroadcastSend("presenter_uplink_loss_rate", lpPresenterUplinkLossRateModelJsonObject, false, true);
    }

    public LPError sendQuestion(String content) {
        // Questions forbidden, questions disabled in the config, and audition all return the same
        // error code; only the message differs.
        if (!isQuestionForbidStatus && getLPSDKContext().getPartnerConfig().enableLiveQuestionAnswer == 1) {
            if (getLPSDKContext().isAudition()) {
                return new LPError(-1028, "试听不支持该功能");
            }
            getLPSDKContext().getRoomServer().requestQuestionSend(content);
            return null;
        }
        return new LPError(-1028, "已被老师禁止提问");
    }

    public LPAllowUploadHomeworkModel getAllowUpload() {
        return allowUploadHomeworkSubject.getParameter();
    }

    public Map<String, String> getAuthPaintColor() {
        return authPaintColorSubscribe.getParameter();
    }


    public Observable<LPAllowUploadHomeworkModel> getObservableOfAllowUpload() {
        return allowUploadHomeworkSubject.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPDualTeacherInteractionModel> getObservableOfDualTeacherInteractionEffect() {
        return dualTeacherInteractionEffect;
    }

    public Observable<Boolean> getObservableOfQuickMute() {
        return publishSubjectQuickMute;
    }

    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfDocViewUpdate() {
        return publishSubjectOfDocViewUpdate;
    }

    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfH5DocViewUpdate() {
        return publishSubjectOfH5DocViewUpdate;
    }

    public BehaviorSubject<LPDocViewUpdateModel> getSubjectOfWebpageUpdate() {
        return subjectOfWebpageUpdate;
    }

    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfSnippetViewUpdate() {
        return publishSubjectOfSnippetViewUpdate;
    }

    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfSnippetViewUpdateCache() {
        return publishSubjectOfSnippetViewUpdateCache;
    }

    public Observable<LPDualTeacherStarChangeModel> getDualTeacherInteraction() {
        return publishSubjectOfDualTeacherInteraction;
    }

    public ReplaySubject<LPInteractionAwardModel> getReplaySubjectOfAward() {
        return replaySubjectOfAward;
    }

    public LPInteractionAwardModel getSubjectValueOfAward() {
        // The most recent award, or null before any award has arrived.
        return replaySubjectOfAward.getValue();
    }

    /**
     * 获取分组奖励情况
     */
    public Map<Integer, Integer> getAwardGroupMap() {
        // Returns the live map that the award handlers change on the main thread, not a copy.
        return awardGroupMap;
    }

    public Observable<LPGroupAwardModel> getObservableOfGroupAward() {
        return subjectOfGroupAward.ofType(LPGroupAwardModel.class);
    }

    public boolean isAdmin() {
        // Teachers and assistants always count as admins. Group teachers and assistants count only
        // in NewSmallGroup rooms.
        return getLPSDKContext().isTeacherOrAssistant() || (getLPSDKContext().isGroupTeacherOrAssistant() && getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup);
    }

    public Observable<LPGroupInfoAwardModel> getObservableOfGroupInfoAward() {
        return subjectOfGroupInfoAward.ofType(LPGroupInfoAwardModel.class);
    }

    public Observable<Boolean> getQuestionForbidStatus() {
        return publishSubjectOfQuestionForbidStatus;
    }

    private ReplaySubject<Boolean> publishSubjectOfQuestionForbidStatus;

    public void requestRoomLayoutSwitch(LPConstants.RoomLayoutMode layoutMode) {
        if (getLPSDKContext().isTeacherOrAssistant() || getLPSDKContext().isGroupTeacherOrAssistant()) {
            // Sends the layout as a bare integer. The receiver also accepts a numeric string.
            JsonPrimitive jsonObject = new JsonPrimitive(Integer.valueOf(layoutMode.getLayoutMode()));
            getLPSDKContext().getRoomServer().requestBroadcastSend("room_layout", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }

    }

    public void requestKickOutUser(String id, boolean needBlocked, boolean isTeacher) {
        if (isAdmin()) {
            getLPSDKContext().getRoomServer().requestKickOutUser(id, needBlocked, isTeacher);
        } else {
            getLPSDKContext().getRoomErrorListener().onLivingError(new
                    LPError(-1014, getResources().getString(R.string.lp_override_role_teacher_or_assistant_has_permission)));
        }
    }


    public LPError requestBroadcastCache(String key) {
        // Uses the same key rules as sendBroadCast and counts toward the same isRobot window, but
        // has no length check. Custom-cast keys go through the custom-cast cache request.
        String customerBroadcastKeys = getLPSDKContext().getPartnerConfig().customerBroadcast == null ? "" : getLPSDKContext().getPartnerConfig().customerBroadcast.keys;
        boolean preCondition = shouldUseCustomCast(key);
        if (!preCondition && !Arrays.asList(customerBroadcastKeys.split(",")).contains(key)) {
            return LPError.getNewError(-1020);
        }
        if (isRobot()) {
            return LPError.getNewError(-1022);
        }
        if (preCondition) {
            getLPSDKContext().getRoomServer().requestCustomCastCache(key);
        } else {
            getLPSDKContext().getRoomServer().requestBroadcastCache(key);
        }
        return null;
    }

    public void subscribeObservers() {
        // Runs once until onDestroy clears isSubscribe. Each stream is bound to this view model
        // through AutoDispose, and most of them switch to the main thread before their handler
        // runs.
        if (isSubscribe) {
            return;
        }
        isSubscribe = true;
        try {
            // LiveSDK.skipNetworkCheck turns off the connectivity watch. An
            // IllegalArgumentException from the library is printed, and the rest of the wiring
            // continues.
            if (!LiveSDK.skipNetworkCheck) {
                ReactiveNetwork.observeNetworkConnectivity(getLPSDKContext().getContext())
                        .compose(RxUtils.observableIO2Main())
                        .as(AutoDispose.autoDisposable(this))
                        .subscribe(connectivity -> onNetworkStateChanged(connectivity));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        getLPSDKContext().getRoomServer().getObservableOfBroadcastReceive().as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> {
                    // The try keeps the subscription alive. An exception escaping an RxJava
                    // consumer without an error handler ends the stream, so one bad broadcast
                    // would otherwise stop all later ones.
                    try {
                        handleBroadcast(jsonModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        getLPSDKContext().getRoomServer().getObservableOfBroadcastCache().as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> {
                    try {
                        handleBroadcastCache(jsonModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        // Custom casts use an error handler instead, so a failure is printed and ends that stream.
        getLPSDKContext().getRoomServer().getObservableOfCustomCastReceive().as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> onCustomCast(jsonModel), Throwable::printStackTrace);
        getLPSDKContext().getRoomServer().getObservableOfCustomCastCache().as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> onCustomCastCache(jsonModel), Throwable::printStackTrace);
        getLPSDKContext().getRoomServer().getObservableOfUserIn().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(userInModel -> onUserIn(userInModel));
        getLPSDKContext().getRoomServer().getObservableOfUserOut().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(userOutModel -> onUserOut(userOutModel));
        // Notice changes and initial notices share one path, and sticky notices are filtered out.
        getLPSDKContext().getRoomServer().getObservableOfNoticeChange()
                .mergeWith(getLPSDKContext().getRoomServer().getObservableOfNotice())
                .filter(noticeModel -> !noticeModel.isSticky)
                .compose(RxUtils.observableIO2Main())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(noticeModel -> onAnnouncement(noticeModel));
        // Admin auth from this class's own subject is consumed here to drive the permission toast.
        getObservableOfAdminAuth().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(adminAuthModel -> onAdminAuth(adminAuthModel));
        getLPSDKContext().getRoomServer().getObservableOfQuizRes().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> onQuizRes(jsonModel));
        getLPSDKContext().getRoomServer().getObservableOfForbidChat().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(forbidChatModel -> onUserForbidChat(forbidChatModel));
        getLPSDKContext().getRoomServer().getObservableOfUserState().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(userStateModel -> onUserState(userStateModel));
        getLPSDKContext().getRoomServer().getObservableOfRollCall().filter(rollCallModel -> canHandleRollCall(rollCallModel))
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(rollCallModel -> onRollCall(rollCallModel));
        getLPSDKContext().getRoomServer().getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(classStartModel -> onClassStart(classStartModel));
        getLPSDKContext().getRoomServer().getObservableOfClassEnd().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(classEndModel -> onClassEnd(classEndModel));
        // onCommand acts on the command first, and then the same model is forwarded to the debug
        // subject.
        getLPSDKContext().getRoomServer().getObservableOfCommandReceive().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(debugModel -> onCommand(debugModel)).as(AutoDispose.autoDisposable(this))
                .subscribe(debugModel -> onDebugModel(debugModel));
        getLPSDKContext().getRoomServer().getObservableOfLoginConfict().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(loginConflictModel -> onLoginConflict(loginConflictModel));
        getLPSDKContext().getRoomServer().getObservableOfSpeakInvite().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(speakInviteModel -> onSpeakInvite(speakInviteModel));
        // shouldSwitchClass runs before the delay, so the switched flag and the state event update
        // at once, while the disconnect waits 1.5 s.
        getLPSDKContext().getRoomServer().getObservableOfClassSwitch().filter(classSwitchModel -> shouldSwitchClass(classSwitchModel))
                .delay(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(classSwitchModel -> onClassSwitch(classSwitchModel));
        getLPSDKContext().getRoomServer().getObservableOfForbidList().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(forbidListModel -> onForbidList(forbidListModel));
        getLPSDKContext().getRoomServer().getObservableOfBlockedUser().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(blockedUserModel -> onBlockedUser(blockedUserModel));
        getLPSDKContext().getRoomServer().getObservableOfQuestionPullRes().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(questionPullResModel -> onQuestionPullRes(questionPullResModel));
        getLPSDKContext().getRoomServer().getObservableOfQuestionForbidRes().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(questionForbidResModel -> onQuestionForbidRes(questionForbidResModel));
        // Processing results are delayed 1 s before they reach the subject returned by
        // requestCloudRecordStartProcessing.
        getLPSDKContext().getRoomServer().getObservableOfCloudRecordStartProcessing().delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(processingModel -> onCloudRecordProcessing(processingModel));
        getLPSDKContext().getRoomServer().getObservableOfAnswerStart().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(answerModel -> onAnswerStart(answerModel));
        getLPSDKContext().getRoomServer().getObservableOfAnswerEnd().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(answerEndModel -> onAnswerEnd(answerEndModel));
        getLPSDKContext().getRoomServer().getObservableOfAnswerUpdate().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(answerModel -> onAnswerUpdate(answerModel));
        getLPSDKContext().getRoomServer().getObservableOfAnswerPullRes().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> onAnswerPullRes(jsonModel), throwable -> throwable.printStackTrace());
        getLPSDKContext().getRoomServer().getObservableOfAnswerRankRes().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(answerRankModel -> onAnswerRankRes(answerRankModel));
        getLPSDKContext().getRoomServer().getObservableOfForbidChatAll().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(forbidChatAllModel -> onForbidChatAll(forbidChatAllModel));
        getLPSDKContext().getRoomServer().getObservableOfForbidAll().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(forbidAllModel -> onForbidAll(forbidAllModel));
        getLPSDKContext().getRoomServer().getObservableOfGroupAward().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(groupAwardModel -> onGroupAward(groupAwardModel));
        getLPSDKContext().getRoomServer().getObservableOfGroupInfoAward().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(groupInfoAwardModel -> onGroupInfoAward(groupInfoAwardModel));
        // Status replies count as a running lottery only with a positive duration and begin time.
        // Start signals pass unfiltered.
        getLPSDKContext().getRoomServer().getObservableOfCommandLotteryStatus()
                .filter(lotteryModel -> lotteryModel.duration > 0L && lotteryModel.beginTime > 0L)
                .mergeWith(getLPSDKContext().getRoomServer().getObservableOfCommandLotteryStart())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(lotteryModel -> AliYunLogHelper.getInstance()
                        .addVerboseLog("口令抽奖开始:" + lotteryModel.command + "--剩余时间:" + lotteryModel.duration))
                .as(AutoDispose.autoDisposable(this))
                .subscribe(lotteryModel -> onCommandLotteryStart(lotteryModel));
        getLPSDKContext().getRoomServer().getObservableOfStudyTimeRank().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> onStudyTimeRank(jsonModel));
        getLPSDKContext().getRoomServer().getObservableOfStudyActiveUserStatus().observeOn(AndroidSchedulers.mainThread())
                .map(jsonModel -> parseStudyActiveUsers(jsonModel)).as(AutoDispose.autoDisposable(this))
                .subscribe(userStatusList -> onStudyActiveUserStatus(userStatusList));
        // Switch signals without a status are dropped before they reach the study-room mode
        // subject.
        getLPSDKContext().getRoomServer().getObservableOfStudyRoomSwitch().observeOn(AndroidSchedulers.mainThread())
                .map(jsonModel -> LPJsonUtils.parseJsonObject(jsonModel.data, LPStudyRoomStatusModel.class))
                .filter(statusModel -> statusModel.status != null)
                .map(statusModel -> statusModel.status)
                .as(AutoDispose.autoDisposable(this))
                .subscribe(mode -> onStudyRoomMode(mode));
        getLPSDKContext().getRoomServer().getObservableOfStudyRoomStatus().observeOn(AndroidSchedulers.mainThread())
                .map(jsonModel -> LPJsonUtils.parseJsonObject(jsonModel.data, LPStudyRoomStatusModel.class))
                .as(AutoDispose.autoDisposable(this))
                .subscribe(statusModel -> onStudyRoomStatus(statusModel));
        // Parsing and filtering run before the switch to the main thread.
        getLPSDKContext().getRoomServer().getObservableOfStudyRoomTutorGroup()
                .filter(jsonModel -> jsonModel.data.has("tutor_group"))
                .map(jsonModel -> parseTutorGroup(jsonModel))
                .filter(tutorList -> !tutorList.isEmpty())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(tutorList -> onStudyRoomTutorGroup(tutorList));
        getLPSDKContext().getRoomServer().getObservableOfRollCallResult().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(rollCallResultModel -> onRollCallResult(rollCallResultModel));
        getLPSDKContext().getRoomServer().getObservableOfMixScreenChange()
                .mergeWith(getLPSDKContext().getRoomServer().getObservableOfMixScreenChangeRes())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(jsonModel -> onMixScreenChange(jsonModel));
        // Admins of NewSmallGroup rooms fetch the media courseware list once here, and errors are
        // ignored.
        if ((getLPSDKContext().isTeacherOrAssistant() || getLPSDKContext().isGroupTeacherOrAssistant())
                && getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
            getLPSDKContext().getWebServer().requestMediaCoursewareList(String.valueOf(getLPSDKContext().getRoomInfo().roomId))
                    .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                    .subscribe(coursewareList -> onMediaCoursewareList(coursewareList), throwable -> {
                    });
        }
        // Status replies stop here once the PK has ended. Start signals pass unfiltered.
        getLPSDKContext().getRoomServer().getObservableOfPKStatus()
                .filter(pkStatusModel -> pkStatusModel.status != LPConstants.LPPKStatus.PK_END)
                .mergeWith(getLPSDKContext().getRoomServer().getObservableOfPKStart())
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                .subscribe(pkStatusModel -> onPKStatus(pkStatusModel));
    }

    public void onPostRoomLaunchSuccess() {
        // The second launch step. Non-admins request their quiz state and the second batch of
        // cached broadcasts goes out. Then PPT, drawing and mirror state are requested, the report
        // is sent, and virtual chat starts when it is enabled for a room that is not a push live.
        if (!isAdmin()) {
            getLPSDKContext().getRoomServer().sendQuizReq(getLPSDKContext().getCurrentUser().getNumber());
        }

        requestBroadcastCachePost();
        //学生翻页权限
        getLPSDKContext().getRoomServer().requestStudentPPTAuth(false,
                new LPResRoomStudentPPTAuthModel());
        //学生画笔权限
        if (getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.NewSmallGroup) {
            getLPSDKContext().getRoomServer().requestStudentDrawingAuth(false,
                    new LPReRoomStudentAuthModel());
        }
        //镜像模式
        getLPSDKContext().getRoomServer().requestMirrorModeList();
        requestSDKReport();
        if (getLPSDKContext().getPartnerConfig().enableLiveRoomSendVirtualChat && !getLPSDKContext().getRoomInfo().isPushLive) {
            // Virtual chat is enabled here before the file URL is fetched. A later virtual-chat
            // custom cast can turn it off again.
            enableLiveRoomSendVirtualChat = true;
            getVirtualChatArtJsonFileUrl();
        }
    }

    public void onRoomLaunchSuccess() {
        // The first launch step. It seeds the layout and PPT flags, requests forbid state, and
        // builds the whitelist before requesting cached broadcasts. It then fetches study-room,
        // roll-call, warming-up, broadcast-room, mix-screen, PK and branch-hall data, as the room
        // and user allow.
        if (getLPSDKContext().getPartnerConfig().templateName == LPConstants.TemplateType.VIDEO || getLPSDKContext().getPartnerConfig().templateName == LPConstants.TemplateType.LIVE_WALL) {
            // Set without notifying observers.
            roomLayoutSwitchSubscribe.setParameterWithoutNotify(LPConstants.RoomLayoutMode.GALLERY);
        }
        forbidOfStudentSwitchPPT.setParameter(getLPSDKContext().getPartnerConfig().liveStudentDisablePageChangeDefault == 1);

        getLPSDKContext().getRoomServer().requestUserState(getLPSDKContext().getCurrentUser().getNumber());
        //这里请求的是群禁言
        getLPSDKContext().getRoomServer().requestForbidChatAll(getLPSDKContext().getCurrentUser().groupId);

        // Must come before requestBroadcastCache, which iterates the whitelist built here.
        makeCustomBroadcastList();

        requestBroadcastCache();
        // Seeds the class state from the login reply, overwriting the default false.
        isClassStarted = getLPSDKContext().getRoomLoginModel().started;
        if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            getLPSDKContext().getRoomServer().sendClassTime(getLPSDKContext().getRoomInfo().startTime, getLPSDKContext().getRoomInfo().endTime);
        }
        if (getLPSDKContext().getPartnerConfig() != null && getLPSDKContext().getPartnerConfig().customerBroadcast != null) {
            // Replaces the default of 1024 with the configured maxLength.
            maxCustomBroadcastLength = getLPSDKContext().getPartnerConfig().customerBroadcast.maxLength;
        }
        //初始化调试镜像
        debugViewModel = new LPDebugViewModel(getLPSDKContext());
        getLPSDKContext().getRoomServer().requestGroupInfoAward();
        getLPSDKContext().getRoomServer().requestCommandLotteryStatus();
        // classSubType 1 takes the study-room requests. Other rooms request the real class start
        // time, which also starts the virtual-chat ticker.
        if (getLPSDKContext().getRoomInfo().classSubType == 1) {
            getLPSDKContext().getRoomServer().requestStudyActiveUserStatus();
            getLPSDKContext().getRoomServer().requestStudyTimeRank();
            getLPSDKContext().getRoomServer().requestStudyRoomStatus();
            if (getLPSDKContext().getPartnerConfig().selfStudyTeachQuickly == 1) {
                getLPSDKContext().getRoomServer().requestTutorGroup();
            }
        } else {
            //拉取房间真实开始时间
            getLPSDKContext().getRoomServer().requestBroadcastCache("classroom_real_start_time");
        }
        // Non-students request the roll-call result, and onRollCallResult stores the first reply
        // without notifying.
        if (getLPSDKContext().getCurrentUser().type != LPConstants.LPUserType.Student) {
            getLPSDKContext().getRoomServer().requestRollCallResult(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getGroupId());
        }
        if (getLPSDKContext().getRoomInfo().roomType != LPConstants.LPRoomType.NewSmallGroup) {
            //获取暖场视频
            getLPSDKContext().getWebServer().requestWarmingUpVideo(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getRoomToken())
                    .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                    .subscribe(warmingUpVideoModel -> onWarmingUpVideo(warmingUpVideoModel));
        }

        //初始化判断是否广播课堂
        if (getLPSDKContext().getPartnerConfig().liveRoomBroadcast) {
            getLPSDKContext().getWebServer().requestBroadcastRoomId(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getRoomToken())
                    .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(this))
                    .subscribe(s -> {
                        onBroadcastEnable(s);
                    });
        }
        if (getLPSDKContext().getPartnerConfig().enableLiveSellUserPublicButton) {
            getLPSDKContext().getRoomServer().requestMixScreenChange(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getCurrentUser());
        }
        getLPSDKContext().getRoomServer().requestPKStatus(getLPSDKContext().getCurrentUser().getNumber());

        // Only students in rooms with industryType 1 request the branch-hall list.
        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student && getLPSDKContext().getPartnerConfig().industryType == 1) {
            getLPSDKContext().getWebServer().requestBranchHallList(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getCurrentUser().name, getLPSDKContext().getCurrentUser().number, getLPSDKContext().getCurrentUser().avatar, getLPSDKContext().getRoomToken())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(this))
                    .subscribe(list -> {
                        onBranchHallInfoList(list);
                    }, Throwable::printStackTrace);
        }
    }

}
