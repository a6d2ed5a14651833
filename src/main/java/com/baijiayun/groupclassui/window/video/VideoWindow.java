/*
 * Drives one participant's tile in the class UI: either the local user's camera preview and
 * publishing, or a remote user's played stream, together with its placeholders, loading wave, mic
 * and signal icons, hands-up controls, awards and group label. After construction, setMediaModel
 * must be called to bind the user, decide whether the tile is local and add the per-user
 * subscriptions, and changeVideoState then decides what a remote tile plays. The remoteVideoStatus
 * code, disablePullStream and enablePullAudioOnly together choose whether a remote stream plays
 * with video, with audio only, or not at all. Lifecycle callbacks pause local publishing on stop
 * and restore it on resume, and onDestroy disposes every subscription collected in disposables.
 */
package com.baijiayun.groupclassui.window.video;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiahulian.common.permission.PermissionTipsView;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.utils.LimitedQueue;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.dialog.CommonDialog;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPVideoSizeModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory;
import com.baijiayun.liveuibase.widgets.dialog.AwardPopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Registered as an observer of its context's lifecycle in the constructor and removed again in
 * onDestroy, so the ON_STOP and ON_RESUME handlers follow the hosting screen.
 */
public class VideoWindow extends InteractiveBaseWindow implements Cloneable, LifecycleObserver {
    //是否禁止拉取远端流
    private boolean disablePullStream;
    /**
     * Codes stored in remoteVideoStatus. AUTO_OPEN and HAND_OPEN are the only codes
     * isRemoteVideoClose treats as open. AUDIO_CLOSE is the only code isRemoteAVideoClose reports;
     * setGroupItem uses it when group rules stop pulling, and changeVideoState then stops audio as
     * well as video.
     */
    public static final int REMOTE_VIDEO_AUTO_OPEN = 0;
    public static final int REMOTE_VIDEO_AUTO_CLOSE = 1;
    public static final int REMOTE_VIDEO_HAND_OPEN = 2;
    public static final int REMOTE_VIDEO_HAND_CLOSE = 3;
    public static final int REMOTE_VIDEO_AUDIO_CLOSE = 4;
    //是否只拉取音频，禁止查看其他学生视频时开启
    private boolean enablePullAudioOnly;
    /**
     * Whether this tile sits in the blackboard area; with audio-only pulling on,
     * refreshRemoteVideoStatus reopens video only for tiles in the blackboard or in gallery
     * layout.
     */
    private boolean isJoinBlackboard;
    /**
     * Group set by setGroupItem; initMediaState copies its id into the user's groupId, and the
     * group label shows its name.
     */
    private GroupItem groupItemModel;
    private View screenShareContainer;
    private ImageView screenShareIv;
    private boolean isScreenShareOn;
    /**
     * Last Glide target for the camera-cover image, kept so onDestroy can clear the pending load.
     */
    private Target<Drawable> simpleTarget;
    private final String TAG = VideoWindow.class.getCanonicalName();
    public LPCameraView cameraView;
    public LPVideoView videoView;
    public ViewGroup placeHolderContainer;
    public AppCompatImageView ivMenu;
    public AppCompatImageView ivPlaceholder;
    public AppCompatImageView ivPlaceholderOnlyAudio;
    public AppCompatImageView ivSpeak;
    public AppCompatImageView ivSignal;
    public AppCompatImageView ivHandsUp;
    public AppCompatImageView ivDrawAuth;
    public AppCompatImageView ivPPTAuth;
    public IMediaModel mediaModel;
    private View llHandsUpControl;
    private LinearLayout awardContainer;
    private ImageView awardIcon;
    private TextView awardCount;
    private ViewGroup clBottom;
    private TextView resolutionTest;
    public LPPlayer mPlayer;
    public LPRecorder mRecorder;
    public CompositeDisposable disposables;
    /**
     * Set in setMediaModel by comparing the tile's user id with the current user; most filters and
     * the isVideoOn/isAudioOn getters branch on it.
     */
    private boolean isLocalVideo;
    /**
     * Requested z-order, reapplied by LoadingListener once this tile's remote video starts
     * playing.
     */
    private boolean isOverlay = false;
    private ViewStub screenShareStub;
    public boolean isVideoOn = false;
    public boolean isAudioOn = false;
    /**
     * Starts at 0; changeVideoState applies Fill for 0 and Fit for any other value, and restarts
     * the stream whenever the value changes.
     */
    private int videoFit;
    /**
     * Tracks to re-attach on resume: set when publishing stops or is deferred while the app is in
     * the background, consumed and cleared by restoreLastPublishState.
     */
    public boolean isVideoOnLast;
    public boolean isAudioOnLast;
    private boolean isDrawAuthOn = false;
    private boolean isPPTAuthOn = false;
    private boolean isAssistCameraOn = false;
    public int remoteVideoStatus;//取值见 REMOTE_VIDEO_* 常量
    //视频、音频设备状态
    public LPConstants.MediaState videoState = LPConstants.MediaState.Normal;
    public LPConstants.MediaState audioState = LPConstants.MediaState.Normal;
    private LoadingListener loadingListener;
    private ImageView ivShadow;
    private ValueAnimator animator;
    //是否展示该视频窗口
    private boolean showWindow = true;
    //是否只在白板中展示
    private boolean isOnlyInBlackboard = true;
    private boolean isShowMenu;//是否展示视频menu
    /**
     * Menu anchor relative to the window's on-screen position, stored by showMenu(int, int) so
     * getMenuPosition follows the window if it moves.
     */
    public int currentX;
    /**
     * False between ON_STOP and ON_RESUME; while false, shouldHandleMediaControl drops remote
     * media-control commands.
     */
    private boolean isActive;
    public int currentY;
    /**
     * Ascending loss-rate thresholds from the partner config, read by handlerNetworkUI; indices 0
     * to 4 are read, so the list needs at least five entries.
     */
    private List<Integer> packetLossRateLevel;
    /**
     * Running average of the local uplink loss; remote tiles compare their downlink average
     * against twice this value.
     */
    private double recorderAverageUpLinkLossRate;
    private Disposable timer;
    /**
     * Windows of recent loss samples, both sized from packetLossDuration in subscribe; averages
     * come from LimitedQueue.getAverage.
     */
    private LimitedQueue<Double> upLossRateQueue;
    private LimitedQueue<Double> downLinkLossRateQueue;

    private String videoCloseBackGroundUrl;
    /**
     * Non-null only while the placeholder image uses the full-size cover layout; it holds the
     * layout params to restore when the cover goes away.
     */
    private ConstraintLayout.LayoutParams videoCloseImageOriginParams;

    /**
     * Sixteen fallback group colors, indexed by (id - 1) % 16 in setGroupColor when no color
     * string is given.
     */
    private final String[] colors = {"#FF607D", "#BE21E9", "#35CD3B", "#EE87FF", "#775FCF", "#AB8678", "#3D5AFE",
            "#03A9F4", "#C3FFA6", "#F44336", "#7ED321", "#FB9D3E", "#795548", "#FFEB3B", "#FFAE8E", "#E91E63"};

    /**
     * Stream quality last requested through setRemoteVideoStreamType, starting with the low
     * stream; LoadingListener re-sends it whenever a stream becomes ready.
     */
    private BJYRtcCommon.DualStreamType defaultRemoteStreamType = BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW;

    private AwardPopupWindow awardPopupWindow;
    /**
     * The single enabled award found by initAward, or null when none or several are enabled, in
     * which case clicks open the award popup instead.
     */
    private LPAwardConfig availableAward = null;

    /**
     * Bars of the loading wave, scaled in this order by updateLoadingAnimation.
     */
    private int[] loadingImgGroup = new int[]{
            R.id.item_speak_speaker_loading_img1, R.id.item_speak_speaker_loading_img2,
            R.id.item_speak_speaker_loading_img3, R.id.item_speak_speaker_loading_img4, R.id.item_speak_speaker_loading_img5
    };

    /**
     * Turns the animator's value into a wave across the five bars: each bar takes a scale 0.25
     * above the previous one, values above 1 are mirrored as 2 minus the value, and values outside
     * 0.5 to 1.5 are shifted down by 1, a shift the following bars keep. With an animated value of
     * 0.5 the bars get 0.5, 0.75, 1, 0.75 and 0.5; with 1 they get 1, 0.75, 0.5, 0.75 and 1.
     */
    private void updateLoadingAnimation(ValueAnimator valueAnimator) {
        float scale = (float) valueAnimator.getAnimatedValue();
        for (int id : loadingImgGroup) {
            if (scale >= 0.5f && scale <= 1.5f) {
                $.id(id).view().setScaleY(scale > 1 ? (2 - scale) : scale);
            } else {
                scale -= 1;
                $.id(id).view().setScaleY(scale);
            }
            $.id(id).view().requestLayout();
            scale += 0.25f;
        }
    }

    /**
     * Called from the constructor before setMediaModel, so these subscriptions cannot read the
     * user at subscribe time; most filters read isLocalVideo only when an event arrives, after
     * setMediaModel has set it. The loss queues and thresholds are created here because the stats
     * subscriptions added in setMediaModel feed them.
     */
    public void subscribe() {
        packetLossRateLevel = iRouter.getLiveRoom().getPartnerConfig().packetLossRate.packetLossRateLevel;
        int lossRateDuration = iRouter.getLiveRoom().getPartnerConfig().packetLossDuration;
        upLossRateQueue = new LimitedQueue<>(lossRateDuration);
        downLinkLossRateQueue = new LimitedQueue<>(lossRateDuration);
        disposables = new CompositeDisposable();
        // When class starts while audio-only pulling is on, the tile falls back to automatically
        // closed video; the filter reads enablePullAudioOnly at the moment of the event.
        disposables.add(iRouter.getLiveRoom().getObservableOfClassStart()
                .filter(s -> isPullAudioOnly(s))
                .subscribe(this::onClassStart));

        disposables.add(iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSpeakResponse));

        // mRecorder is cast to IDebugLink, so the room's recorder must implement it; the debug
        // toggle attaches or detaches the camera directly on the recorder, bypassing the
        // permission chains.
        disposables.add(((IDebugLink) mRecorder)
                .getObservableDebugStateUI()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDebugStateChanged));
        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachVideo)
                .ofType(Boolean.class)
                .filter(o -> shouldAttachVideo(o))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAttachVideoRequest));
        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachAudio)
                .ofType(Boolean.class)
                .filter(o -> shouldAttachAudio(o))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAttachAudioRequest));
        // Commands to switch this user's camera or mic reach only the local tile and only while
        // the screen is active.
        disposables.add(iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMediaControl()
                .filter(o -> shouldHandleMediaControl(o))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaControl));
        disposables.add(iRouter.getSubjectByKey(EventKey.ScreenShare)
                .ofType(Boolean.class)
                .filter(o -> shouldHandleScreenShare(o))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScreenShareChanged));
    }

    /**
     * Compares each commanded track with what the recorder has attached and changes only those
     * that differ, so a repeated command does nothing. Turning video off while screen sharing
     * stops the screen capture before detaching the camera.
     */
    private void onMediaControl(IMediaControlModel model) throws Exception {
        if (model.isVideoOn() && !mRecorder.isVideoAttached()) {
            attachVideo();
        } else if (!model.isVideoOn() && mRecorder.isVideoAttached()) {
            if (mRecorder.isScreenSharing()) {
                mRecorder.stopScreenCapture(false);
            }
            detachVideo();
        }
        if (model.isAudioOn() && !mRecorder.isAudioAttached()) {
            attachAudio();
        } else if (!model.isAudioOn() && mRecorder.isAudioAttached()) {
            detachAudio();
        }
    }

    private boolean shouldHandleMediaControl(IMediaControlModel model) throws Exception {
        return isLocalVideo && isActive;
    }

    private boolean shouldHandleScreenShare(Boolean isScreenSharing) throws Exception {
        return isLocalVideo;
    }

    /**
     * Screen sharing replaces the camera in the local tile, so the speaking shadow is dropped and
     * a notice layout is inflated from the ViewStub the first time; a ViewStub inflates only once,
     * hence the null check and reuse. The notice icon takes full width and half height in a
     * landscape tile and the reverse in a portrait one. Teachers and assistants also ask the board
     * to maximise this window when sharing starts and to close it by media id when sharing stops.
     */
    private void onScreenShareChanged(Boolean isScreenSharing) throws Exception {
        if (isScreenSharing) {
            ivShadow.setImageDrawable(null);
            if (screenShareContainer == null) {
                screenShareContainer = screenShareStub.inflate();
                screenShareIv = screenShareContainer.findViewById(R.id.iv);
                TextView tv = screenShareContainer.findViewById(R.id.tv);
                tv.setTextSize(10);
            }
            screenShareContainer.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) screenShareIv.getLayoutParams();
            if (view.getWidth() > view.getHeight()) {
                params.matchConstraintPercentWidth = 1;
                params.matchConstraintPercentHeight = 0.5f;
            } else {
                params.matchConstraintPercentWidth = 0.5f;
                params.matchConstraintPercentHeight = 1;
            }
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher || iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                iRouter.getSubjectByKey(EventKey.VideoWindowToBlackboardAndMax).onNext(this);
            }
        } else {
            if (mRecorder.isAudioAttached()) {
                ivShadow.setImageResource(R.drawable.bjy_base_inner_shadow_1);
            }

            if (screenShareContainer != null) {
                screenShareContainer.setVisibility(View.GONE);
            }
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher || iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                iRouter.getSubjectByKey(EventKey.CloseVideoWindow).onNext(getMediaId());
            }
        }
        // If sharing ended while the app is in the background, publishing stops as on ON_STOP and
        // video is marked for restore on resume, even when onStop found no attached video.
        if (!isScreenSharing && !UtilsKt.isAppForeground(context)) {
            onStop();
            isVideoOnLast = true;
            iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();
        }
    }

    private boolean shouldAttachAudio(Boolean o) throws Exception {
        return isLocalVideo;
    }

    /**
     * An attach request also needs canAttachAudio, which is true here; a false request detaches
     * audio.
     */
    private void onAttachAudioRequest(Boolean attached) throws Exception {
        if (attached && canAttachAudio()) {
            attachAudio();
        } else {
            detachAudio();
        }
    }

    private boolean shouldAttachVideo(Boolean o) throws Exception {
        return isLocalVideo;
    }

    private void onAttachVideoRequest(Boolean attached) throws Exception {
        if (attached) {
            attachVideo();
        } else {
            detachVideo();
        }
    }

    /**
     * The flag from the debug link alone decides; no permission request or publish call is made
     * here.
     */
    private void onDebugStateChanged(Boolean enabled) throws Exception {
        if (enabled) {
            mRecorder.attachVideo();
        } else {
            mRecorder.detachVideo();
        }
    }

    /**
     * Responses for other users are ignored; for this tile's user the raised hand and approve/deny
     * controls are hidden and the mic icon is reset to its lowest open level, which changeMicLevel
     * skips while audio is off.
     */
    private void onSpeakResponse(IMediaControlModel iMediaControlModel) throws Exception {
        if (!mediaModel.getUser().getUserId().equals(iMediaControlModel.getUser().getUserId())) {
            return;
        }
        showHandsUpIcon(false);
        showHandsUpControl(false);
        changeMicLevel(LPConstants.VolumeLevel.NONE);
    }

    private boolean shouldHandleDownLinkStats(BJYRtcEventObserver.RemoteStreamStats remoteStreamStats) throws Exception {
        return !isLocalVideo;
    }

    /**
     * Remote tiles sample the video loss while the user's video is on and the audio loss
     * otherwise. The presenter's tile always shows its own average; another tile shows it only
     * when it exceeds twice the local uplink average, since then the loss lies on the sender's
     * side, and otherwise hands it to the local tile through NetWorkLossRateNotify. With an uplink
     * average of 3, a downlink average of 7 exceeds 6 and shows here, while 5 is sent on and the
     * local tile shows 5.
     */
    private void onDownLinkStats(BJYRtcEventObserver.RemoteStreamStats remoteStreamStats) throws Exception {
        if (getUserId().equals(remoteStreamStats.uid)) {
            downLinkLossRateQueue.add(isVideoOn() ? remoteStreamStats.receivedVideoLostRate : remoteStreamStats.receivedAudioLossRate);
            double averageLossRate = downLinkLossRateQueue.getAverage();
            if (getUserModel().equals(iRouter.getLiveRoom().getPresenterUser())) {
                handlerNetworkUI(averageLossRate, false);
            } else if (averageLossRate > recorderAverageUpLinkLossRate * 2) {
                handlerNetworkUI(averageLossRate,false);
            } else {
                iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify).onNext(averageLossRate);
            }
        }
    }

    private void onLossRateNotify(Double lossRate) throws Exception {
        handlerNetworkUI(lossRate,false);
    }

    private boolean shouldHandleLossRate(Double lossRate) throws Exception {
        return isLocalVideo;
    }

    /**
     * Every tile subscribes to uplink stats in setMediaModel without a filter, so each keeps its
     * own copy of the uplink average; remote tiles need it for the comparison in onDownLinkStats.
     */
    private void onUpLinkStats(BJYRtcEventObserver.LocalStreamStats localStreamStats) throws Exception {
        double res = isVideoOn() ? localStreamStats.videoPacketsLostRateSent : localStreamStats.audioPacketsLostRateSent;
        upLossRateQueue.add(res);
        recorderAverageUpLinkLossRate = upLossRateQueue.getAverage();
    }

    /**
     * Maps an average loss rate to the tip text and signal icon level, using packetLossRateLevel
     * as upper bounds: up to the first threshold the text is cleared at level 0, up to the second
     * or third the middle-colour tips show at level 1, up to the fourth or fifth the
     * terrible-colour tip shows at level 2. Above all of them, isSingleTutorPanelShow sends the
     * strongest tip to a dialog instead of the tile. With thresholds 5, 10, 20, 30 and 50, an
     * average of 12 gets the level-2 text and icon level 1.
     */
    private void handlerNetworkUI(double averageLossRate,boolean isSingleTutorPanelShow) {
        if (averageLossRate <= packetLossRateLevel.get(0)) {
            $.id(R.id.window_video_network_tips).text("");
            ivSignal.setImageLevel(0);
        } else if (averageLossRate <= packetLossRateLevel.get(1)) {
            $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.bjysc_network_tips_level_1)).textColor(R.color.bjysc_low_network_tips_middle);
            ivSignal.setImageLevel(1);
        } else if (averageLossRate <= packetLossRateLevel.get(2)) {
            $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.bjysc_network_tips_level_2)).textColor(R.color.bjysc_low_network_tips_middle);
            ivSignal.setImageLevel(1);
        } else if (averageLossRate <= packetLossRateLevel.get(3) || averageLossRate <= packetLossRateLevel.get(4)) {
            $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.bjysc_network_tips_level_3)).textColor(R.color.bjysc_low_network_tips_terrible);
            ivSignal.setImageLevel(2);
        } else {
            if (isSingleTutorPanelShow) {
                iRouter.getSubjectByKey(EventKey.NetworkTipsDialog).onNext(getView().getContext().getString(R.string.bjysc_network_tips_level_5));
            } else {
                $.id(R.id.window_video_network_tips).text(getView().getContext().getString(R.string.bjysc_network_tips_level_3)).textColor(R.color.bjysc_low_network_tips_terrible);
                ivSignal.setImageLevel(2);
            }
        }
    }

    /**
     * Guards the delayed restore, since onDestroy nulls the recorder and may run during the 300 ms
     * wait.
     */
    private boolean isRecorderReady(Long aLong) throws Exception {
        return mRecorder != null;
    }

    /**
     * Both remembered tracks go through one combined permission chain; the flags are cleared
     * afterwards so a later resume does not attach again.
     */
    private void restoreLastPublishState(Long aLong) throws Exception {
        if (isVideoOnLast && isAudioOnLast) {
            attachAVideo();
        } else if (isVideoOnLast) {
            attachVideo();
        } else if (isAudioOnLast) {
            attachAudio();
        }
        isVideoOnLast = isAudioOnLast = false;
    }

    /**
     * Factory to use instead of the constructor: study rooms get the StudyVideoWindow subclass,
     * other rooms this class.
     */
    public static VideoWindow newInstance(Context context, IRouter iRouter) {
        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            return new StudyVideoWindow(context);
        } else {
            return new VideoWindow(context);
        }
    }

    /**
     * Uses iRouter, view and $ straight after super, so the base constructor must have made them
     * ready; the context must be a LifecycleOwner and, for the permission flows, an Activity.
     * Placeholder, mic and signal icons start in their off state, and subscribe runs before any
     * media model is bound.
     */
    public VideoWindow(Context context) {
        super(context);
        mPlayer = iRouter.getLiveRoom().getPlayer();
        mRecorder = iRouter.getLiveRoom().getRecorder();
        view.setOnTouchListener(null);
        cameraView = (LPCameraView) $.id(R.id.window_video_camera_view).view();
        cameraView.setAspectRatio(LPConstants.LPAspectRatio.Fill);
        videoView = (LPVideoView) $.id(R.id.window_video_video_view).view();
        videoView.setAspectRatio(LPConstants.LPAspectRatio.Fill);
        placeHolderContainer = (ViewGroup) $.id(R.id.window_video_placerHolder_container).view();
        ivMenu = (AppCompatImageView) $.id(R.id.window_video_menu).view();
        ivPlaceholder = (AppCompatImageView) $.id(R.id.iv_video_placeholder).view();
        ivPlaceholderOnlyAudio = (AppCompatImageView) $.id(R.id.iv_video_placeholder_only_audio).view();
        ivSpeak = (AppCompatImageView) $.id(R.id.window_video_mic).view();
        ivSignal = (AppCompatImageView) $.id(R.id.window_video_signal).view();
        ivHandsUp = (AppCompatImageView) $.id(R.id.window_video_hands_up).view();
        llHandsUpControl = $.id(R.id.window_video_hands_up_control).view();
        ivDrawAuth = (AppCompatImageView) $.id(R.id.window_video_draw_auth).view();
        ivPPTAuth = (AppCompatImageView) $.id(R.id.window_video_ppt_auth).view();
        awardContainer = (LinearLayout) $.id(R.id.window_video_awards).view();
        awardIcon = (ImageView) $.id(R.id.window_video_awards_icon).view();
        awardCount = (TextView) $.id(R.id.window_video_awards_count).view();
        clBottom = (ViewGroup) $.id(R.id.cl_bottom).view();
        resolutionTest = (TextView) $.id(R.id.tv_test_resolution).view();
        screenShareStub = (ViewStub) $.id(R.id.screen_share_stub).view();
        ivShadow = (ImageView) $.id(R.id.iv_shadow).view();
        // The speaking shadow exists only when the partner config turns on the strengthened
        // speaking style.
        ivShadow.setVisibility(iRouter.getLiveRoom().getPartnerConfig().enableStrengthenSpeakingStyle ? View.VISIBLE : View.GONE);
        resolutionTest.setVisibility(View.GONE);
        changePlaceholderState(false);
        setAudioChange(false);
        ivSignal.setImageLevel(0);
        isActive = true;
        $.id(R.id.window_video_agree).view().setBackground(new DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)).cornerRadius(UtilsKt.getDp(2)).build());
        initListener();
        subscribe();
        ((LifecycleOwner) context).getLifecycle().addObserver(this);
    }

    /**
     * Returned from the touch listener, so touches are consumed only in gallery layout; elsewhere
     * the event continues to the view's normal handling.
     */
    public boolean isTouchAble() {
        return iRouter.getLiveRoom().getCurrentRoomLayout() == LPConstants.RoomLayoutMode.GALLERY;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // A confirmed single tap opens the video menu 40 dp right of and 2 dp below the touch
        // point, only when isShowMenu allows it.
        GestureDetectorCompat simpleOnGestureListener = new GestureDetectorCompat(getView().getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowMenu()) {
                    showMenu((int) e.getRawX() + UtilsKt.getDp(40), (int) e.getRawY() + UtilsKt.getDp(2));
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        getView().setOnTouchListener((view, motionEvent) -> handleTouch(simpleOnGestureListener, view, motionEvent));
        $.id(R.id.window_video_hands_up).clicked(this::onHandsUpClick)
                .id(R.id.window_video_agree).clicked(this::onAgreeClick)
                .id(R.id.window_video_disagree).clicked(this::onDisagreeClick)
                .id(R.id.window_video_mic).clicked(this::onMicClick);


    }

    /**
     * Sends the decision for the given user and hides the approve/deny controls whichever way it
     * went.
     */
    private void controlHansUp(String userId, boolean agree) {
        if (agree) {
            iRouter.getLiveRoom().getSpeakQueueVM().agreeSpeakApply(userId);
        } else {
            iRouter.getLiveRoom().getSpeakQueueVM().disagreeSpeakApply(userId);
        }
        llHandsUpControl.setVisibility(View.GONE);
    }

    /**
     * Swaps the raised-hand icon for the approve and deny buttons.
     */
    private void onHandsUpClick(View view) {
        llHandsUpControl.setVisibility(View.VISIBLE);
        ivHandsUp.setVisibility(View.GONE);
    }

    private boolean handleTouch(GestureDetectorCompat simpleOnGestureListener, View view, MotionEvent motionEvent) {
        simpleOnGestureListener.onTouchEvent(motionEvent);
        return isTouchAble();
    }

    private void onAgreeClick(View view) {
        controlHansUp(getUserId(), true);

    }

    private void onDisagreeClick(View view) {
        controlHansUp(getUserId(), false);
    }

    /**
     * The tap menu needs the flag from showMenu(boolean), a tile not limited to the blackboard and
     * tutor-help flags that agree.
     */
    public boolean isShowMenu() {
        return isShowMenu && !isOnlyInBlackboard && isShowSingleTutorMenu();
    }

    /**
     * Students cannot toggle any mic from the tile. The local tile flips its own recorder's mic;
     * for a remote tile the current user asks the speak queue to keep the user's video as it is
     * and flip the audio, except that an assistant cannot control a teacher.
     */
    private void onMicClick(View view) {
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            return;
        }
        if (isLocalVideo()) {
            if (isAudioOn() && mRecorder.isAudioAttached()) {
                iRouter.getLiveRoom().getRecorder().detachAudio();
            } else {
                iRouter.getLiveRoom().getRecorder().attachAudio();
            }
        } else {
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant && getUserModel().getType() == LPConstants.LPUserType.Teacher) {
                return;
            }
            iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteUser(getUserId(), isVideoOn(), !isAudioOn());
        }
    }

    public void changeVideoState(IMediaModel mediaModel) {
        changeVideoState(mediaModel, false);
    }

    /**
     * Rebinds the tile to the model and decides what to play. Order matters: a fit change restarts
     * the stream first, setRemoteVideoStatus refreshes the views from the current code,
     * AUDIO_CLOSE stops everything and returns, and only then is a stream started and its tracks
     * muted. isCustomized is true when a viewing rule changed, so open video is unmuted explicitly
     * instead of syncing the audio mute.
     */
    private void changeVideoState(IMediaModel mediaModel, boolean isCustomized) {
        this.mediaModel = mediaModel;
        initMediaState(mediaModel);
        if (mediaModel.getUser() instanceof LPUserModel) {
            videoCloseBackGroundUrl = ((LPUserModel) mediaModel.getUser()).cameraCover;
            int videoFitNew = ((LPUserModel) mediaModel.getUser()).videoFit;
            // A new fit mode stops the current stream so the next playVideo below renders with the
            // new aspect ratio; Fill with audio on for a main camera restores the speaking shadow,
            // Fit removes it.
            if (videoFit != videoFitNew) {
                if (videoFitNew == 0) {
                    videoView.setAspectRatio(LPConstants.LPAspectRatio.Fill);
                    if (this.mediaModel.isAudioOn() && this.mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
                        ivShadow.setImageResource(R.drawable.bjy_base_inner_shadow_1);
                    }

                } else {
                    videoView.setAspectRatio(LPConstants.LPAspectRatio.Fit);
                    ivShadow.setImageDrawable(null);
                }
                stopStreaming(this.mediaModel.getMediaId());
                videoFit = videoFitNew;
            }
        }
        setRemoteVideoStatus(remoteVideoStatus);
        if (isRemoteAVideoClose()) {
            stopStreaming(getMediaId());
            return;
        }
        IUserModel replacedUser = iRouter.getLiveRoom().getSpeakQueueVM().getReplacedUser();
        // The replaced user is read only when one exists, thanks to short-circuit evaluation.
        // Video is restarted when the model has video on or when this tile's media id is the user
        // standing in as camera; otherwise an audio-only user gets a fresh audio stream and a
        // silent one keeps whatever plays until the checks below.
        if ((!iRouter.getLiveRoom().getSpeakQueueVM().hasAsCameraUser() || !getMediaId().equals(replacedUser.getUserId())) && !mediaModel.isVideoOn()) {
            if (mediaModel.isAudioOn()) {
                stopStreaming(getMediaId());
                streamAudio(getMediaId());
            }
        } else {
            stopStreaming(getMediaId());
            streamVideo(getMediaId());
        }
        // With video on but closed by a viewing rule, only the video track is muted so audio keeps
        // playing, unless audio is off too. For example AUTO_CLOSE with audio on mutes video,
        // while AUTO_OPEN with audio off and isCustomized false mutes remote audio.
        if (mediaModel.isVideoOn()) {
            if (isRemoteVideoClose()) {
                if (!mediaModel.isAudioOn()) {
                    stopStreaming(getMediaId());
                } else {
                    mPlayer.muteRemoteVideo(getMediaId(), true);
                }
            } else {
                if (isCustomized) {
                    mPlayer.muteRemoteVideo(getMediaId(), false);
                } else {
                    mPlayer.muteRemoteAudio(getMediaId(), !mediaModel.isAudioOn());
                }

            }
        } else {
            if (!mediaModel.isAudioOn()) {
                stopStreaming(getMediaId());
            }
        }
    }

    /**
     * Codes 1, 3 and 4 count as closed.
     */
    public boolean isRemoteVideoClose() {
        return remoteVideoStatus != REMOTE_VIDEO_AUTO_OPEN && remoteVideoStatus != REMOTE_VIDEO_HAND_OPEN;
    }

    public boolean isRemoteAVideoClose() {
        return remoteVideoStatus == REMOTE_VIDEO_AUDIO_CLOSE;
    }

    /**
     * The raised hand never shows in study-room gallery layout.
     */
    public void showHandsUpIcon(boolean bool) {
        this.ivHandsUp.setVisibility(bool && !iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout() ? View.VISIBLE : View.GONE);
    }

    public void showHandsUpControl(boolean bool) {
        this.llHandsUpControl.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps NONE, LOW, MIDDLE and HIGH to icon levels 1 to 4; level 0 is the muted icon that
     * setAudioChange uses, and nothing changes while audio is off.
     */
    private void changeMicLevel(LPConstants.VolumeLevel level) {
        if (!isAudioOn()) {
            return;
        }
        int imageLevel = 0;
        switch (level) {
            case NONE:
                imageLevel = 1;
                break;
            case LOW:
                imageLevel = 2;
                break;
            case MIDDLE:
                imageLevel = 3;
                break;
            case HIGH:
                imageLevel = 4;
                break;
            default:
        }
        ivSpeak.setImageLevel(imageLevel);
    }

    /**
     * Sets the mic icon to muted (0) or open (1) and, for main-camera tiles only, shows the
     * speaking shadow when audio opens: the local tile needs no active screen share, a remote tile
     * needs videoFit other than 1. Closing audio drops the shadow.
     */
    private void setAudioChange(boolean isOpen) {
        ivSpeak.setImageLevel(isOpen ? 1 : 0);
        if (mediaModel != null && mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
            if (isOpen) {
                boolean isFill = videoFit == 1;

                if (isLocalVideo() ? !mRecorder.isScreenSharing() : !isFill) {
                    ivShadow.setImageResource(R.drawable.bjy_base_inner_shadow_1);
                } else {
                    ivShadow.setImageDrawable(null);
                }
            } else {
                ivShadow.setImageDrawable(null);
            }
        }
    }

    /**
     * Records whether the tap menu may open; the menu icon itself stays hidden either way.
     */
    public void showMenu(boolean show) {
        isShowMenu = show;
        ivMenu.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(Context context) {
        // 1v1 rooms without a fixed chat panel get a separate tile layout; every other room uses
        // the common one.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE && !iRouter.getLiveRoom().enableFixChatPanel1v1()) {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video_one, null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video, null);
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions go first so no late event touches views or the recorder during teardown;
        // closeAV runs before the player and recorder references are nulled because it needs them.
        disposables.dispose();
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        RxUtils.dispose(timer);
        closeAV();
        if (mPlayer != null) {
            mPlayer.removePlayerListener(loadingListener);
        }
        if (null != awardPopupWindow) {
            awardPopupWindow.dismiss();
            awardPopupWindow.onDestroy();
            awardPopupWindow = null;
            availableAward = null;
        }
        mPlayer = null;
        mRecorder = null;
        upLossRateQueue.clear();
        downLinkLossRateQueue.clear();
        // Glide.with refuses a destroyed Activity, so the cover load is cleared only while the
        // Activity is still alive.
        if (simpleTarget != null && context instanceof Activity && !((Activity) context).isDestroyed()) {
            Glide.with(context).clear(simpleTarget);
        }
        ((LifecycleOwner) context).getLifecycle().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void unSubscribe() {
        // Also stops the loading animation; the animator object is kept for reuse by showLoading.
        super.unSubscribe();

        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * Hook read by onAttachAudioRequest; true here.
     */
    public boolean canAttachAudio() {
        return true;
    }

    ////////////////////////
    ////// media operation/////
    ////////////////////////

    public void streamVideo(String mediaId) {
        // Shows the loading wave before asking for playback; LoadingListener hides it when the
        // player reports this media id ready.
        showLoading();
        if (mPlayer != null) {
            mPlayer.playVideo(mediaId, videoView);
        }
    }

    public void streamAudio(String mediaId) {
        if (mPlayer != null) {
            mPlayer.playAudio(mediaId);
        }
    }

    /**
     * Muting, or unmuting a stream that already plays, only toggles the mute flag; unmuting a
     * stream that is not playing restarts playback from scratch.
     */
    public void muteRemoteVideo(boolean isMute) {
        if (mPlayer != null) {
            if (isMute || (mPlayer.isVideoPlaying(getMediaId()))) {
                mPlayer.muteRemoteVideo(getMediaId(), isMute);
            } else {
                stopStreaming(getMediaId());
                streamVideo(getMediaId());
            }
        }
    }

    /**
     * Hides the loading wave even when no player is set.
     */
    public void stopStreaming(String mediaId) {
        hideLoading();
        if (mPlayer != null) {
            mPlayer.playAVClose(mediaId);
        }
    }

    ///////////////////////////
    ////////recorder operation////////
    ///////////////////////////

    public void publishLocalStream() {
        publishLocalStream(false);
    }

    /**
     * The remote video view is hidden because the local tile shows the camera preview. In 1v1
     * rooms an assistant publishes only when the teacher may go off stage; in other rooms teachers
     * publish both tracks and students publish video, plus audio under the class rule below. When
     * the app is in the background nothing is attached yet and the flags let onResume attach
     * later.
     */
    public void publishLocalStream(boolean shouldAttach) {
        videoView.setVisibility(View.GONE);
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            if (getUserModel().getType() == LPConstants.LPUserType.Assistant) {
                if (iRouter.getLiveRoom().getOnlineUserVM().enable1v1TeacherOffStage()) {
                    attachAVideo();
                }
            } else {
                if (isAppForeground()) {
                    attachAVideo();
                } else {
                    isVideoOnLast = true;
                    isAudioOnLast = true;
                }
            }
        } else {
            if (getUserModel().getType() == LPConstants.LPUserType.Teacher) {
                if (isAppForeground()) {
                    attachAVideo();
                } else {
                    isVideoOnLast = true;
                    isAudioOnLast = true;
                }
            } else {
                if (isAppForeground()) {
                    // Students get audio too only when class has started and the partner config
                    // turns student audio on by default, or when the caller forces it with
                    // shouldAttach.
                    if ((iRouter.getLiveRoom().isClassStarted() && iRouter.getLiveRoom().getPartnerConfig().liveStudentDefaultAudioOn == 1) || shouldAttach) {
                        attachAVideo();
                    } else {
                        attachVideo();
                    }
                } else {
                    isVideoOnLast = true;
                    isAudioOnLast = iRouter.getLiveRoom().isClassStarted() && iRouter.getLiveRoom().getPartnerConfig().liveStudentDefaultAudioOn == 1;
                }
            }
        }
    }

    public boolean isAppForeground() {
        return UtilsKt.isAppForeground(view.getContext());
    }

    ///////////////////////////
    ////////recorder event listener////////
    ///////////////////////////

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Runs on ON_STOP and also from onScreenShareChanged. Screen sharing, active or just being
        // started, keeps publishing in the background; otherwise the attached tracks are
        // remembered for onResume before publishing stops.
        isActive = false;
        if (isLocalVideo() && mRecorder != null) {
            Boolean isScreenSharing = iRouter.getValueByKey(EventKey.doOnStartScreenShare, Boolean.class, Boolean.FALSE);
            if (!mRecorder.isScreenSharing() && !isScreenSharing) {
                LPLogger.d(TAG, "onStop() 停止推流");
                if (mRecorder.isVideoAttached()) {
                    isVideoOnLast = true;
                }
                if (mRecorder.isAudioAttached()) {
                    isAudioOnLast = true;
                }
                mRecorder.stopPublishing();
            }
        }
    }

    /**
     * On ON_RESUME the tile becomes active again and, for the local tile, a 300 ms timer
     * re-attaches the remembered tracks on the main thread; errors go to an empty handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        isActive = true;
        if (isLocalVideo() && mRecorder != null) {
            timer = Observable.timer(300, TimeUnit.MILLISECONDS).filter(this::isRecorderReady).observeOn(AndroidSchedulers.mainThread()).subscribe(this::restoreLastPublishState, throwable -> {
            });
        }
    }

    /**
     * Requests permissions in sequence: the Bluetooth step for the room's WebRTC type,
     * notifications on API 33 and up, the camera, then the microphone. The camera result is the
     * flag handed to requestRecordAudioPermission, so the final Pair holds the camera grant first
     * and the microphone grant second for onAVPermissionResult.
     */
    public void attachAVideo() {
        disposables.add(BaseUtilsKt.getBluetoothObservable((Activity) context, iRouter.getLiveRoom().getRoomInfo().webRTCType)
                .flatMap(this::requestPostNotificationPermission)
                .flatMap(this::requestCameraPermission)
                .flatMap(this::requestRecordAudioPermission)
                .subscribe(this::onAVPermissionResult));
    }

    /**
     * POST_NOTIFICATIONS is requested from SDK_INT 33 (Android 13) on. On older levels the upstream
     * value passes through unchanged.
     */
    private ObservableSource<Boolean> requestPostNotificationPermission(Boolean ok) throws Exception {
        if (Build.VERSION.SDK_INT >= 33) {
            return AppPermissions.newPermissions
                    ((Activity) context)
                    .request(PermissionTipBuilderFactory.createPermissionTipsView(context, "android.permission.POST_NOTIFICATIONS"),
                            "android.permission.POST_NOTIFICATIONS");
        } else {
            return Observable.just(ok);
        }
    }

    /**
     * Same request as requestPostNotificationPermission, used by the video-only chain.
     */
    private ObservableSource<Boolean> requestPostNotificationPermissionForVideo(Boolean ok) throws Exception {
        if (Build.VERSION.SDK_INT >= 33) {
            return AppPermissions.newPermissions
                    ((Activity) context)
                    .request(PermissionTipBuilderFactory.createPermissionTipsView(context, "android.permission.POST_NOTIFICATIONS"),
                            "android.permission.POST_NOTIFICATIONS");
        } else {
            return Observable.just(ok);
        }
    }

    /**
     * Same request again, used by the microphone-only chain.
     */
    private ObservableSource<Boolean> requestPostNotificationPermissionForAudio(Boolean ok) throws Exception {
        if (Build.VERSION.SDK_INT >= 33) {
            return AppPermissions.newPermissions
                    ((Activity) context)
                    .request(PermissionTipBuilderFactory.createPermissionTipsView(context, "android.permission.POST_NOTIFICATIONS"),
                            "android.permission.POST_NOTIFICATIONS");
        } else {
            return Observable.just(ok);
        }
    }

    /**
     * Ignores the upstream flag; the camera grant alone goes on down the chain.
     */
    private ObservableSource<Boolean> requestCameraPermission(Boolean ok) throws Exception {
        return AppPermissions.newPermissions((Activity) context)
                .request(PermissionTipBuilderFactory.createPermissionTipsView(context, "android.permission.CAMERA"), "android.permission.CAMERA");
    }

    /**
     * Keeps the upstream flag, which in attachAVideo is the camera grant, and pairs it with the
     * microphone grant.
     */
    private ObservableSource<Pair> requestRecordAudioPermission(Boolean ok) throws Exception {
        return AppPermissions.newPermissions((Activity) context)
                .request(PermissionTipBuilderFactory.createPermissionTipsView(context, "android.permission.RECORD_AUDIO"), "android.permission.RECORD_AUDIO")
                .flatMap(granted -> Observable.just(new Pair(ok, granted)));
    }

    /**
     * Microphone-only chain: the Bluetooth step, notifications on API 33 and up, then
     * RECORD_AUDIO, whose result alone decides in onAudioPermissionResult.
     */
    public void attachAudio() {
        final String[] perms = new String[]{"android.permission.RECORD_AUDIO"};
        PermissionTipsView permissionTipsView = PermissionTipBuilderFactory.createPermissionTipsView(context, "android.permission.RECORD_AUDIO");
        disposables.add(BaseUtilsKt.getBluetoothObservable((Activity) context, iRouter.getLiveRoom().getRoomInfo().webRTCType)
                .flatMap(this::requestPostNotificationPermissionForAudio)
                .flatMap(ok -> requestPermissions(permissionTipsView, perms, ok))
                .subscribe(this::onAudioPermissionResult));
    }

    /**
     * The incoming flag is not used; only the requested permissions decide.
     */
    private ObservableSource<Boolean> requestPermissions(PermissionTipsView tipsView, String[] perms, Boolean ok) throws Exception {
        return AppPermissions.newPermissions((Activity) context).request(tipsView, perms);
    }

    /**
     * Camera-only chain: the Bluetooth step, notifications on API 33 and up, then CAMERA, whose
     * result alone decides in onVideoPermissionResult.
     */
    public void attachVideo() {
        PermissionTipsView permissionTipsView = PermissionTipBuilderFactory.createPermissionTipsView(context, "android.permission.CAMERA");
        disposables.add(BaseUtilsKt.getBluetoothObservable((Activity) context, iRouter.getLiveRoom().getRoomInfo().webRTCType)
                .flatMap(this::requestPostNotificationPermissionForVideo)
                .flatMap(ok -> requestCameraPermissionWithView(permissionTipsView, ok))
                .subscribe(this::onVideoPermissionResult));
    }

    private ObservableSource<Boolean> requestCameraPermissionWithView(PermissionTipsView permissionTipsView, Boolean ok) throws Exception {
        return AppPermissions.newPermissions((Activity) context)
                .request(permissionTipsView, "android.permission.CAMERA");
    }

    /**
     * Publishes whatever was granted, both tracks, the camera alone or the microphone alone,
     * binding the preview view before camera video attaches. With neither granted a dialog
     * explains and nothing is published. The online user list refreshes its media state in every
     * case.
     */
    private void onAVPermissionResult(Pair pair) throws Exception {
        boolean cameraGranted = (Boolean) pair.getFirst();
        boolean audioGranted = (Boolean) pair.getSecond();
        if (cameraGranted && audioGranted) {
            if (cameraView != null) {
                cameraView.setVisibility(View.VISIBLE);
                mRecorder.setPreview(cameraView);
            }
            mRecorder.publish();
            mRecorder.attachAVideo();
            isVideoOn = true;
            isAudioOn = true;
        } else if (cameraGranted) {
            mRecorder.publish();
            if (cameraView != null) {
                cameraView.setVisibility(View.VISIBLE);
                mRecorder.setPreview(cameraView);
            }
            mRecorder.attachVideo();
            isVideoOn = true;
        } else if (audioGranted) {
            mRecorder.publish();
            mRecorder.attachAudio();
            isAudioOn = true;
        } else {
            showPermissionNotGrantedDialog(context.getResources().getString(R.string.live_no_media_permission));
        }

        iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();
    }

    private void showPermissionNotGrantedDialog(String message) {
        new CommonDialog(context, CommonDialog.ChoiceMode.Single_Blue)
                .setIconDrawableId(R.drawable.ic_warning)
                .setMainDisplayText(message)
                .setPositive(context.getResources().getText(R.string.bjysc_confirm).toString(), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Registers the player listener once per tile and builds the animator once; each call adds a
     * fresh update listener, and hideLoading removes all of them. The animator runs from 0.5 to 1
     * and back, 500 ms each way, without end.
     */
    private void showLoading() {
        if (loadingListener == null) {
            loadingListener = new LoadingListener(this);
            mPlayer.addPlayerListener(loadingListener);
        }
        $.id(R.id.item_speak_speaker_loading_container).visible();
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.5f, 1);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(this::updateLoadingAnimation);
        animator.start();
    }

    /**
     * $ may already be gone when the player calls back late, hence the early return; the bars keep
     * their last scale but their container is hidden.
     */
    private void hideLoading() {
        if ($ == null) {
            return;
        }
        $.id(R.id.item_speak_speaker_loading_container).gone();
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        for (int id : loadingImgGroup) {
            $.id(id).view().clearAnimation();
        }
    }

    /**
     * Publishes before binding the preview and attaching video; a refusal shows the second entry
     * of the no-permission message array.
     */
    private void onVideoPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            mRecorder.publish();
            if (cameraView != null) {
                cameraView.setVisibility(View.VISIBLE);
                mRecorder.setPreview(cameraView);
            }
            mRecorder.attachVideo();
            isVideoOn = true;
        } else {
            showPermissionNotGrantedDialog(context.getResources().getStringArray(R.array.live_no_permission)[1]);
        }
        iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();
    }

    /**
     * Publishes and attaches the microphone on a grant; either way the online user list refreshes
     * its media state.
     */
    private void onAudioPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            mRecorder.publish();
            mRecorder.attachAudio();
            isAudioOn = true;
        } else {
            showPermissionNotGrantedDialog(context.getResources().getString(R.string.live_no_media_permission));
        }
        iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();
    }

    /**
     * Local tiles stop publishing, remote tiles stop playing this media id.
     */
    public void closeAV() {
        if (isLocalVideo()) {
            if (mRecorder != null) {
                mRecorder.stopPublishing();
            }
        } else {
            stopStreaming(getMediaId());
        }
    }

    public void detachAVideo() {
        mRecorder.detachAVideo();
        mRecorder.stopPublishing();
    }

    /**
     * Publishing stops only when no track is left, so muting the mic keeps camera video going.
     */
    public void detachAudio() {
        mRecorder.detachAudio();
        if (!mRecorder.isVideoAttached()) {
            mRecorder.stopPublishing();
        }
    }

    /**
     * Likewise, turning the camera off keeps publishing while the mic is still attached.
     */
    public void detachVideo() {
        mRecorder.detachVideo();
        if (!mRecorder.isAudioAttached()) {
            mRecorder.stopPublishing();
        }
    }

    /**
     * Must run once after construction and before other per-user calls: it sets isLocalVideo,
     * which many filters and getters read, and adds the per-user subscriptions. Remote tiles take
     * their on/off state from the model, local tiles follow the recorder's camera and mic streams
     * instead.
     */
    public void setMediaModel(IMediaModel mediaModel) {
        this.mediaModel = mediaModel;
        initMediaState(mediaModel);
        ivPlaceholderOnlyAudio.setImageResource(isAudioOn ? R.drawable.ic_only_audio_normal : R.drawable.ic_only_audio_none);
        IUserModel user = mediaModel.getUser();
        if (user instanceof LPUserModel) {
            this.videoCloseBackGroundUrl = ((LPUserModel) user).cameraCover;
        }
        setName(UtilsKt.getEncodePhoneNumber(mediaModel.getUser().getName()));
        isLocalVideo = user.getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId());
        if (!isLocalVideo) {
            setAudioOn(mediaModel.isAudioOn());
            setVideoOn(mediaModel.isVideoOn());
            // Gallery tiles ask for the high remote stream.
            if(isGalleryLayout()){
                setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
            }
            // Admins see the award counter on remote student tiles.
            if (BaseUtilsKt.isAdmin(iRouter.getLiveRoom()) && user.getType() == LPConstants.LPUserType.Student) {
                setAwardTvVisibility(View.VISIBLE);
            }
        } else {
            disposables.add(iRouter.getLiveRoom().getRecorder().getObservableOfCameraOn()
                    .filter(this::isLiveRoomReady)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCameraOnChanged));
            disposables.add(iRouter.getLiveRoom().getRecorder().getObservableOfMicOn()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setAudioOn));
        }
        // Updates for this tile's user refresh its device state and cover; updates about the
        // current user are skipped by isSameMediaUser.
        disposables.add(iRouter.getLiveRoom().getOnlineUserVM().getObservableOfUserUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(lpUserModel -> isSameMediaUser(mediaModel, lpUserModel))
                .subscribe(this::onUserUpdate));
        Disposable upLinkSubscribe = iRouter.getLiveRoom().getRecorder().getObservableOfUpPacketLossRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpLinkStats);
        // Only remote tiles process downlink stats, subscribed on the IO scheduler and handled on
        // the main thread.
        Disposable downLinkSubscribe = iRouter.getLiveRoom().getPlayer().getObservableOfDownLinkLossRate()
                .filter(this::shouldHandleDownLinkStats)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownLinkStats);
        // No observeOn here, so the notice is handled on the emitting thread; onDownLinkStats
        // emits it from the main thread.
        Disposable onLossRateNotify = iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify)
                .ofType(Double.class)
                .filter(this::shouldHandleLossRate)
                .subscribe(this::onLossRateNotify);
        disposables.add(iRouter.getLiveRoom().getObservableOfRoomLayoutSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoomLayoutChanged));
        disposables.add(iRouter.getSubjectByKey(EventKey.StudyRoomSwitch)
                .ofType(LPConstants.StudyRoomMode.class)
                .subscribe(this::onStudyRoomModeChanged));
        // Users who are neither teacher nor assistant count as students for the viewing rules
        // below.
        boolean isStudent = mediaModel.getUser().getType() != LPConstants.LPUserType.Teacher && mediaModel.getUser().getType() != LPConstants.LPUserType.Assistant;
        // Only remote student tiles seen by a non-admin follow the rules that hide other students'
        // video. The starting audio-only state comes from the room's current data: with it on,
        // tiles outside the blackboard get AUTO_CLOSE and tiles inside keep their code; with it
        // off the code is AUTO_OPEN.
        if (!isLocalVideo && isStudent && !BaseUtilsKt.isAdmin(iRouter.getLiveRoom())) {
            disposables.add(iRouter.getLiveRoom().getObservableOfDisableOtherStudentVideo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDisableOtherStudentVideo));
            disposables.add(iRouter.getSubjectByKey(EventKey.HideOtherStudentVideo)
                    .ofType(Boolean.class)
                    .filter(this::isOtherStudentVideoEnabled)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onHideOtherStudentVideo));
            enablePullAudioOnly = initEnablePullAudioOnly(iRouter.getLiveRoom().getDisableOtherStudentVideoData().isDisable());
            if (enablePullAudioOnly) {
                if (!isJoinBlackboard) {
                    remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
                }
            } else {
                remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
            }
            // Reapplying the flag schedules a status refresh when audio-only pulling and video are
            // both on.
            setJoinBlackboard(isJoinBlackboard);
        }
        disposables.add(upLinkSubscribe);
        disposables.add(downLinkSubscribe);
        disposables.add(onLossRateNotify);
        // 1v1 rooms ask for the high remote stream.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
        }
    }

    /**
     * Shows the resolution only for size events about the given user.
     */
    private void onVideoSizeChanged(IUserModel user, LPVideoSizeModel videoSizeModel) throws Exception {
        if (videoSizeModel.userId.equals(user.getUserId())) {
            setResolutionText(videoSizeModel.width, videoSizeModel.height);
        }
    }

    /**
     * Local hide requests are followed only while the server is not already disabling other
     * students' video; onDisableOtherStudentVideo covers that case.
     */
    private boolean isOtherStudentVideoEnabled(Boolean hideOthVideo) throws Exception {
        return !iRouter.getLiveRoom().getDisableOtherStudentVideoData().isDisable();
    }

    /**
     * Matches updates about this tile's user, excluding the current user.
     */
    private boolean isSameMediaUser(IMediaModel mediaModel, LPUserModel user) throws Exception {
        return TextUtils.equals(user.userId, mediaModel.getUser().getUserId())
                && !TextUtils.equals(user.userId, iRouter.getLiveRoom().getCurrentUser().getUserId());
    }

    /**
     * Study-room gallery asks for the high remote stream, other modes for the low one;
     * setRemoteVideoStreamType ignores local tiles.
     */
    private void onStudyRoomModeChanged(LPConstants.StudyRoomMode mode) throws Exception {
        if (mode.isGalleryLayout()) {
            setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
        } else {
            setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW);
        }
    }

    /**
     * Returns an empty string before a model is bound, so id comparisons come out false instead of
     * throwing.
     */
    public String getMediaId() {
        return mediaModel != null ? mediaModel.getMediaId() : "";
    }

    /**
     * Expects mediaModel to be bound.
     */
    public IUserModel getUserModel() {
        return mediaModel.getUser();
    }

    public String getUserId() {
        return mediaModel != null ? mediaModel.getUser().getUserId() : "";
    }

    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaModel.getMediaSourceType();
    }

    public boolean isScreenShare() {
        return mediaModel.isScreenShare();
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        cameraView.setAspectRatio(aspectRatio);
        videoView.setAspectRatio(aspectRatio);
    }

    /**
     * The container covers the tile while video is closed or off; the audio-only icon shows only
     * for codes 1 and 3 while pulling is allowed, and the remote video view hides for every closed
     * code. A visible camera preview is hidden because remote tiles never show it.
     */
    public void setRemoteVideoStatus(int status) {
        remoteVideoStatus = status;//0为正常显示，1为遮罩显示，2为点击之后显示
        placeHolderContainer.setVisibility(isRemoteVideoClose() || !isVideoOn ? View.VISIBLE : View.GONE);
        ivPlaceholderOnlyAudio.setVisibility(isRemoteVideoClose() && !isRemoteAVideoClose() && !disablePullStream ? View.VISIBLE : View.GONE);//仅视频关闭且未禁止拉流时显示音频占位
        videoView.setVisibility(isRemoteVideoClose() ? View.GONE : View.VISIBLE);
        if (cameraView.getVisibility() == View.VISIBLE) {
            cameraView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the code without touching any view; the next changeVideoState or setRemoteVideoStatus
     * applies it.
     */
    public void setVideoRemoteClose(int remoteVideoStatus) {
        this.remoteVideoStatus = remoteVideoStatus;
    }

    /**
     * The local tile always allows the menu. For remote tiles the video view shows only when video
     * is on and open; students get the menu only while video is on, assistants for non-teachers or
     * for a teacher with both tracks on, and other roles always.
     */
    public void setVideoOn(boolean videoOn) {
        isVideoOn = videoOn;
        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(true);
            changePlaceHolder();
        } else {
            videoView.setVisibility(isVideoOn && !isRemoteVideoClose() ? View.VISIBLE : View.GONE);
            changePlaceHolder();
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                showMenu(isVideoOn());
            } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                showMenu((getUserModel().getType() != LPConstants.LPUserType.Teacher) || (isAudioOn() && isVideoOn()));
            } else {
                showMenu(true);
            }

        }
    }

    /**
     * Copies the current group id into the user model and takes its device states; null states
     * keep the previous values.
     */
    private void initMediaState(IMediaModel mediaModel) {
        IUserModel user = mediaModel.getUser();
        if (user instanceof LPUserModel) {
            LPUserModel lpUserModel = (LPUserModel) user;
            if (groupItemModel != null) {
                lpUserModel.groupId = groupItemModel.id;
            }

            if (lpUserModel.audioState != null) {
                this.audioState = lpUserModel.audioState;
            }

            if (lpUserModel.videoState != null) {
                this.videoState = lpUserModel.videoState;
            }
        }
    }

    /**
     * Updates the mic icon, shadow and audio-only icon, then applies the same menu rules as
     * setVideoOn.
     */
    public void setAudioOn(boolean audioOn) {
        this.isAudioOn = audioOn;
        setAudioChange(audioOn);
        ivPlaceholderOnlyAudio.setImageResource(this.isAudioOn ? R.drawable.ic_only_audio_normal : R.drawable.ic_only_audio_none);
        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(true);
        } else {
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                showMenu(isVideoOn());
            } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                showMenu(getUserModel().getType() != LPConstants.LPUserType.Teacher || (isAudioOn() && isVideoOn()));
            } else {
                showMenu(true);
            }
        }
    }

    /**
     * Picks the placeholder image and text for a tile whose video isn't shown. A cover image
     * replaces the mute icon only while the camera isn't publishing; Glide loads it asynchronously
     * and falls back to the mute icon and text on failure.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlaceholderState(boolean isPublish) {
        if (!isPublish && !TextUtils.isEmpty(videoCloseBackGroundUrl)) {
            simpleTarget = Glide.with(context)
                    .load(videoCloseBackGroundUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_camera_mute));
                            $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_camera_mute);
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            setPlaceholderResource(true, resource);
                        }
                    });
        } else {
            setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_camera_mute));
            $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_camera_mute);
        }
        if (mediaModel != null) {
            // A non-normal device state overrides the icon and text: Unavailable shows the error
            // icon, Backstage the backstage icon with the container visible only while video is
            // off, any other state the occupied icon.
            if (videoState != LPConstants.MediaState.Normal) {
                if (videoState == LPConstants.MediaState.Unavailable) {
                    setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_camera_error));
                    $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_canot_use);
                } else if (videoState == LPConstants.MediaState.Backstage) {
                    setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_backstage));
                    $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_backstage);
                    ivPlaceholder.setVisibility(isVideoOn ? View.INVISIBLE : View.VISIBLE);
                    placeHolderContainer.setVisibility(!isVideoOn ? View.VISIBLE : View.INVISIBLE);
                    ivPlaceholderOnlyAudio.setVisibility(View.GONE);
                } else {
                    setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_occupied));
                    $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_canot_use);
                }
            }
            // With audio off, an unavailable mic shows the error icon; otherwise the level icon
            // returns at the muted level.
            if (!isAudioOn) {
                if (audioState == LPConstants.MediaState.Unavailable) {
                    ivSpeak.setImageResource(R.drawable.bjysc_video_ic_mic_error);
                } else {
                    ivSpeak.setImageResource(R.drawable.level_ic_video_mic);
                    setAudioChange(false);
                }
            }

            // When group rules stop pulling, the tile shows the group name, or the ungrouped text
            // when the group is absent or has id 0, over a bare container.
            if (disablePullStream) {//小组不允许拉流
                if (groupItemModel != null && groupItemModel.id != 0) {
                    $.id(R.id.tv_video_group).text(groupItemModel.name);
                } else {
                    $.id(R.id.tv_video_group).text(getString(R.string.bjy_group_not_group));
                }
                placeHolderContainer.setVisibility(View.VISIBLE);
                ivPlaceholderOnlyAudio.setVisibility(View.GONE);
                ivPlaceholder.setVisibility(View.GONE);
                setAudioChange(isAudioOn);
            }
        }

    }

    /**
     * The placeholder icon is hidden only while video is on and pulling is allowed. With video on
     * but closed by a viewing rule, the loading wave stops and the container covers the tile,
     * adding the audio-only icon unless the code is AUDIO_CLOSE.
     */
    private void changePlaceHolder() {
        ivPlaceholder.setVisibility(isVideoOn && !disablePullStream ? View.INVISIBLE : View.VISIBLE);
        changePlaceholderState(isVideoOn);
        if (isVideoOn) {
            if (isRemoteVideoClose()) {
                hideLoading();
                placeHolderContainer.setVisibility(View.VISIBLE);
                if (!isRemoteAVideoClose()) {
                    ivPlaceholderOnlyAudio.setVisibility(View.VISIBLE);
                }
            } else {
                placeHolderContainer.setVisibility(View.GONE);
            }
        } else {
            placeHolderContainer.setVisibility(View.VISIBLE);
            ivPlaceholderOnlyAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without changes once iRouter is null. Switching to a cover saves the original layout
     * params and stretches the image to fill the tile with center crop; switching back restores
     * them with fit-center, and the saved params double as the flag telling which layout is in
     * effect.
     */
    public void setPlaceholderResource(boolean isCoverReady, Drawable drawable) {
        if (iRouter == null) {
            return;
        }
        if (isCoverReady && videoCloseImageOriginParams == null) {
            videoCloseImageOriginParams = (ConstraintLayout.LayoutParams) ivPlaceholder.getLayoutParams();

            ConstraintLayout.LayoutParams newParams = new ConstraintLayout.LayoutParams(videoCloseImageOriginParams);
            newParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            newParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            newParams.bottomMargin = 0;
            ivPlaceholder.setLayoutParams(newParams);
            ivPlaceholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            if (!isCoverReady && videoCloseImageOriginParams != null) {
                ivPlaceholder.setLayoutParams(videoCloseImageOriginParams);
                ivPlaceholder.setScaleType(ImageView.ScaleType.FIT_CENTER);
                videoCloseImageOriginParams = null;
            }
        }
        ivPlaceholder.setImageDrawable(drawable);
    }

    /**
     * Reads the base window's init flag.
     */
    public boolean isDestroyed() {
        return !isWindowInit;
    }

    public void setName(String name) {
        $.id(R.id.window_video_name).text(name);
    }


    public boolean isOverlay() {
        return isOverlay;
    }

    /**
     * Skipped after destroy; the local tile applies the z-order to the camera view, remote tiles
     * to the video view.
     */
    public void setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        if (isDestroyed()) {
            return;
        }
        isOverlay = zOrderMediaOverlay;
        if (getUserModel().getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            cameraView.setZOrderMediaOverlay(zOrderMediaOverlay);
        } else {
            videoView.setZOrderMediaOverlay(zOrderMediaOverlay);
        }
    }

    public void setBottomVisibility(int visible) {
        clBottom.setVisibility(visible);
    }

    /**
     * Reads the award configs each time the listener is set, then routes clicks through
     * onAwardClick.
     */
    public void setAwardClickListener(IVideoWindowCallback videoWindowCallback) {
        initAward();
        $.id(R.id.window_video_awards).clicked(v -> onAwardClick(videoWindowCallback, v));
    }

    /**
     * With no single available award, the popup is built lazily once and toggled on each click,
     * getting the current user model before showing. With one award, an admin awards it directly
     * by key and others get no response.
     */
    private void onAwardClick(IVideoWindowCallback videoWindowCallback, View v) {
        if (null == availableAward) {
            if (null == awardPopupWindow) {
                awardPopupWindow = new AwardPopupWindow(context, getUserModel(), videoWindowCallback::onAwardTvClicked);
            }
            if (awardPopupWindow.isShowing()) {
                awardPopupWindow.dismiss();
            } else {
                awardPopupWindow.setUserModel(getUserModel());
                awardPopupWindow.show($.id(R.id.window_video_awards).view());
            }
        } else {
            if (!BaseUtilsKt.isAdmin(iRouter.getLiveRoom())) {
                return;
            }
            videoWindowCallback.onAwardTvClicked(getUserModel(), availableAward.key);
        }
    }

    /**
     * Counts enabled configs: exactly one gives its logo and makes it availableAward, zero or
     * several give the default icon and the popup. For example enable flags 1, 0, 1 count 2 and
     * select the popup; nothing changes when the configs array is null.
     */
    private void initAward() {
        LPAwardConfig[] awardConfigs = iRouter.getLiveRoom().getToolBoxVM().getAwardConfigs();
        if (null == awardConfigs) {
            return;
        }
        int enableCount = 0;
        LPAwardConfig enableAwardConfig = null;
        for (LPAwardConfig awardConfig : awardConfigs) {
            if (awardConfig.isEnable == 1) {
                enableCount++;
                enableAwardConfig = awardConfig;
            }
        }
        if (enableCount > 1 || null == enableAwardConfig) {
            awardIcon.setImageResource(R.drawable.base_ic_video_award_default);
            availableAward = null;
        } else {
            Glide.with(awardIcon).load(enableAwardConfig.logoUrl).into(awardIcon);
            availableAward = enableAwardConfig;
        }
    }

    /**
     * Shows the counter once the count goes above zero but never hides it; zero still updates the
     * text.
     */
    public void setAwardCount(int count) {
        if (count > 0 && awardContainer.getVisibility() != View.VISIBLE) {
            awardContainer.setVisibility(View.VISIBLE);
        }
        awardCount.setText(String.valueOf(count));
    }

    public void setAwardTvVisibility(int visibility) {
        awardContainer.setVisibility(visibility);
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public boolean isGalleryLayout() {
        return iRouter.getLiveRoom().getCurrentRoomLayout() == LPConstants.RoomLayoutMode.GALLERY;
    }

    /**
     * Receives the clicked user and an award key, either from the popup or from the single
     * available award.
     */
    public interface IVideoWindowCallback {
        void onAwardTvClicked(IUserModel userModel, String key);
    }

    public void setDrawAuthOn(boolean drawAuthOn) {
        isDrawAuthOn = drawAuthOn;
        ivDrawAuth.setVisibility(drawAuthOn ? View.VISIBLE : View.GONE);
    }


    public boolean isDrawAuthOn() {
        return isDrawAuthOn;
    }


    public String getName() {
        return ((TextView) $.id(R.id.window_video_name).view()).getText().toString();
    }


    public void setPPTAuthOn(boolean PPTAuthOn) {
        isPPTAuthOn = PPTAuthOn;
        ivPPTAuth.setVisibility(PPTAuthOn ? View.VISIBLE : View.GONE);
    }

    public boolean isPPTAuthOn() {
        return isPPTAuthOn;
    }

    public void setAssistCameraOn(boolean assistCameraOn) {
        isAssistCameraOn = assistCameraOn;
    }

    public boolean isAssistCameraOn() {
        return isAssistCameraOn;
    }

    /**
     * The local tile reads the recorder's attach state; remote tiles read the field set from the
     * model.
     */
    public boolean isVideoOn() {
        if (isLocalVideo) {
            return mRecorder.isVideoAttached();
        } else {
            return isVideoOn;
        }
    }

    public boolean isAudioOn() {
        if (isLocalVideo) {
            return mRecorder.isAudioAttached();
        } else {
            return isAudioOn;
        }
    }

    public void setMenuState(boolean selected) {
        ivMenu.setSelected(selected);
    }


    /**
     * Records the group on the tile and its user, then leaves the local tile alone; for remote
     * tiles it decides whether group rules stop pulling.
     */
    public void setGroupItem(GroupItem groupItemModel) {
        this.groupItemModel = groupItemModel;
        IUserModel user = mediaModel.getUser();
        if (user instanceof LPUserModel) {
            ((LPUserModel) user).groupId = groupItemModel.id;
        }
        if (isLocalVideo()) {
            return;//不操作本地
        }
        // Pulling closes when media grouping is on and the current user belongs to a different
        // group.
        boolean close = iRouter.getLiveRoom().getOnlineUserVM().isMediaGroup() && iRouter.getLiveRoom().getCurrentUser().getGroup() != groupItemModel.id;//拉流关闭
        if (close) {
            // Closed auxiliary-camera tiles are hidden; sources other than the two cameras stay
            // visible and keep pulling.
            if (getMediaSourceType() == LPConstants.MediaSourceType.ExtCamera) {//辅摄像头
                showWindow = false;
            } else if (getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
                //主摄像头，继续处理
            } else {
                showWindow = true;
                return;
            }
        }
        // Closing stops the stream, sets AUDIO_CLOSE and shows only the group label over the
        // container, keeping the shadow in step with audio.
        if (close) {
            disablePullStream = true;
            remoteVideoStatus = REMOTE_VIDEO_AUDIO_CLOSE;
            stopStreaming(getMediaId());
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            placeHolderContainer.setVisibility(View.VISIBLE);
            ivPlaceholderOnlyAudio.setVisibility(View.GONE);
            ivPlaceholder.setVisibility(View.GONE);
            setAudioChange(isAudioOn);
            // Group id 0 is shown as ungrouped.
            if (groupItemModel.id == 0) {
                $.id(R.id.tv_video_group).text(getString(R.string.bjy_group_not_group));
            } else {
                $.id(R.id.tv_video_group).text(groupItemModel.name);
            }
            $.id(R.id.tv_video_group).visibility(View.VISIBLE);
            // Students don't see other groups' tiles at all; hidden tiles are announced on the
            // PlayerViewHide subject.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                showWindow = false;
            }
            if (!showWindow) {
                iRouter.getSubjectByKey(EventKey.PlayerViewHide).onNext(this);
            }
        } else {
            // Reopening recomputes the code as the viewing rules dictate, restarts playback
            // through changeVideoState and refreshes icons and menu from the current on/off state;
            // a tile that was hidden is announced on the same PlayerViewHide subject.
            if (disablePullStream) {
                disablePullStream = false;
                if (enablePullAudioOnly) {
                    if (!isJoinBlackboard) {
                        remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
                    }
                } else {
                    remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
                }
                if (videoView != null) {
                    videoView.setVisibility(View.VISIBLE);
                }
                changeVideoState(mediaModel);
                setVideoOn(isVideoOn());
                setAudioOn(isAudioOn());
                $.id(R.id.tv_video_group).visibility(View.GONE);
                if (!showWindow) {
                    showWindow = true;
                    iRouter.getSubjectByKey(EventKey.PlayerViewHide).onNext(this);
                }
            }
        }
    }

    public boolean disablePullStream() {
        return disablePullStream;
    }

    public void showTutorHandleIcon(boolean isShow) {
    }

    public void showTutorHelpIcon(boolean isShow) {
    }

    public boolean isSelfSingleTutorHelping() {
        return false;
    }

    /**
     * True when the two helping flags agree, both true or both false; with both returning false
     * here the result is true.
     */
    public boolean isShowSingleTutorMenu() {
        return isSelfSingleTutorHelping() && isSingleTutorHelping() || !isSelfSingleTutorHelping() && !isSingleTutorHelping();
    }

    public boolean isSingleTutorHelping() {
        return false;
    }

    /**
     * Reads the tutor id from the router, or an empty string when none is set.
     */
    public String getSelfTutorId() {
        return iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
    }

    /**
     * Returns 0, 0 when the view is gone.
     */
    public int[] getWindowPosition() {
        int[] location = new int[2];
        if (getView() != null) {
            getView().getLocationOnScreen(location);
        }
        return location;
    }

    public boolean isJoinBlackboard() {
        return isJoinBlackboard;
    }

    public  boolean getEnablePullAudioOnly(){
        return enablePullAudioOnly;
    }

    /***
     * 是否在白板中，决定视频是否播放或者停止
     */
    public void setJoinBlackboard(boolean joinBlackboard) {
        isJoinBlackboard = joinBlackboard;
        // Only with audio-only pulling and video both on does the flag change what plays; the
        // refresh is posted to the view's queue so it runs on the main thread after the current
        // work.
        if (enablePullAudioOnly && isVideoOn) {//开启只拉音频时，才修改视频状态
            if (videoView != null) {
                videoView.post(this::refreshRemoteVideoStatus);
            }
        }
    }

    /***
     * 设置视频窗口是否只在白板展示
     */
    public void setOnlyInBlackboard(boolean onlyInBlackboard) {
        // Read by isShowMenu; true blocks the tap menu.
        isOnlyInBlackboard = onlyInBlackboard;
    }

    public boolean isShowWindow() {
        return showWindow;
    }

    /**
     * In audio-only mode video opens in the blackboard or in gallery layout and closes elsewhere;
     * a student tile outside the blackboard in board layout gets AUTO_CLOSE and, with audio on,
     * only its video track is muted.
     */
    private void refreshRemoteVideoStatus() {
        remoteVideoStatus = (!isJoinBlackboard && !isGalleryLayout()) ? REMOTE_VIDEO_AUTO_CLOSE : REMOTE_VIDEO_AUTO_OPEN;
        changeVideoState(mediaModel);
    }

    public void setScreenShareOn(boolean screenShareOn) {
        isScreenShareOn = screenShareOn;
    }

    public boolean isScreenShareOn() {
        return isScreenShareOn;
    }

    /**
     * Only the code changes here; the views follow on the next changeVideoState.
     */
    private void onClassStart(Integer online) throws Exception {
        remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
    }

    private boolean isPullAudioOnly(Integer online) throws Exception {
        return enablePullAudioOnly;
    }

    /**
     * Board layout asks for the low stream, other layouts for the high one; the blackboard flag is
     * reapplied because gallery layout changes what refreshRemoteVideoStatus opens.
     */
    private void onRoomLayoutChanged(LPConstants.RoomLayoutMode layoutMode) throws Exception {
        if (layoutMode == LPConstants.RoomLayoutMode.BOARD) {
            setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW);
        } else {
            setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
        }
        setJoinBlackboard(isJoinBlackboard);
    }

    /**
     * Local tiles publish rather than play, so they ignore this; the type is remembered and
     * re-sent by LoadingListener once a stream is ready.
     */
    public void setRemoteVideoStreamType(BJYRtcCommon.DualStreamType streamType) {
        if (!isLocalVideo()) {
            mPlayer.setRemoteVideoStreamType(getMediaId(), streamType);
            defaultRemoteStreamType = streamType;
        }
    }

    /**
     * Combines the server's disable flag with the local HideOtherStudentVideo value and returns
     * early when the audio-only state does not change. Otherwise the code follows the rules and,
     * if pulling is allowed, playback is refreshed with isCustomized true so open video is
     * unmuted; under group closure the code goes back to AUDIO_CLOSE.
     */
    private void onDisableOtherStudentVideo(LPDisableOtherStuVideoModel model) throws Exception {
        boolean isShouldEnableAudioOnly = initEnablePullAudioOnly(model.isDisable() || iRouter.getSubjectValueByKey(EventKey.HideOtherStudentVideo, Boolean.class, Boolean.FALSE));
        if (isShouldEnableAudioOnly == enablePullAudioOnly) {
            return;
        }
        enablePullAudioOnly = isShouldEnableAudioOnly;

        if (enablePullAudioOnly) {
            if (!isJoinBlackboard) {
                remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
            }
        } else {
            remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
        }
        if (!disablePullStream) {
            changeVideoState(mediaModel, true);
            setVideoOn(isVideoOn());
            setAudioOn(isAudioOn());
        } else {
            remoteVideoStatus = REMOTE_VIDEO_AUDIO_CLOSE;
        }

    }

    /**
     * Same handling for the local hide toggle, without the early return when the state is
     * unchanged.
     */
    private void onHideOtherStudentVideo(Boolean hide) throws Exception {
        enablePullAudioOnly = initEnablePullAudioOnly(hide);

        if (enablePullAudioOnly) {
            if (!isJoinBlackboard) {
                remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
            }
        } else {
            remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
        }
        if (!disablePullStream) {
            changeVideoState(mediaModel, true);
            setVideoOn(isVideoOn());
            setAudioOn(isAudioOn());
        } else {
            remoteVideoStatus = REMOTE_VIDEO_AUDIO_CLOSE;
        }

    }

    /**
     * Audio-only pulling applies only to remote student tiles with a bound model and a set flag;
     * anything else yields false.
     */
    private boolean initEnablePullAudioOnly(boolean isDisablePullStream) {
        return iRouter != null && mediaModel != null && isDisablePullStream
                && mediaModel.getUser().getType() == LPConstants.LPUserType.Student
                && !isLocalVideo;
    }

    private boolean isLiveRoomReady(Boolean ready) throws Exception {
        return iRouter.getLiveRoom() != null;
    }

    /**
     * The local tile follows the camera in its preview, so the remote video view is hidden and the
     * placeholder is recomputed.
     */
    private void onCameraOnChanged(Boolean isVideoAttached) throws Exception {
        setVideoOn(isVideoAttached);
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
        }
        changePlaceHolder();
    }

    /**
     * Null states keep their previous values, but the cover URL is replaced even when empty; a
     * hidden placeholder is treated as publishing, so a cover loads only while the placeholder is
     * visible.
     */
    private void onUserUpdate(LPUserModel lpUserModel) throws Exception {
        if (lpUserModel.audioState != null) {
            this.audioState = lpUserModel.audioState;
        }

        if (lpUserModel.videoState != null) {
            this.videoState = lpUserModel.videoState;
        }
        videoCloseBackGroundUrl = lpUserModel.cameraCover;
        changePlaceholderState(ivPlaceholder.getVisibility() != View.VISIBLE);
    }

    /**
     * Adds the window's current screen position back to the stored offset. For a tap at 500, 300
     * on a window at 400, 200 the offset is 100, 100; after the window moves to 450, 260 the menu
     * goes to 550, 360.
     */
    public int[] getMenuPosition() {
        return new int[]{currentX + getWindowPosition()[0], currentY + getWindowPosition()[1]};
    }

    /**
     * Toggles the menu: when the icon is selected an empty model closes it, otherwise the offset
     * is stored and a model carrying this window and the point opens it.
     */
    public void showMenu(int x, int y) {
        if (ivMenu.isSelected()) {
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel());
            setMenuState(false);
        } else {
            currentX = x - getWindowPosition()[0];
            currentY = y - getWindowPosition()[1];
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel(VideoWindow.this, x, y, true));
            setMenuState(true);
        }
    }

    public void setResolutionText(int width, int height) {
        resolutionTest.setText(width + "*" + height);
    }

    public void clearGroupColor() {
        $.id(R.id.window_video_view_group).view().setVisibility(View.GONE);
    }

    /**
     * Without a color string the group id picks from colors: id 1 gets the first color and id 17
     * wraps back to it.
     */
    public void setGroupColor(String groupStr, int id) {
        // 非主摄像头窗口不显示组颜色
        if (mediaModel != null && mediaModel.getMediaSourceType() != LPConstants.MediaSourceType.MainCamera) {
            return;
        }
        View view = $.id(R.id.window_video_view_group).view();
        view.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(groupStr)) {
            view.setBackgroundColor(Color.parseColor(colors[(id - 1) % 16]));
        } else {
            view.setBackgroundColor(Color.parseColor(groupStr));
        }
    }

    /**
     * Added to the player, so it hears about every media id; hiding the wave and reapplying
     * z-order happen only for this tile's id.
     */
    public class LoadingListener implements LPPlayerListener {
        private WeakReference<VideoWindow> videoWindowWeakReference;

        public LoadingListener(VideoWindow videoWindow) {
            this.videoWindowWeakReference = new WeakReference<>(videoWindow);
        }

        @Override
        public void onReadyToPlay(String mediaId) {
            VideoWindow videoWindow = VideoWindow.this;
            if (Objects.equals(mediaId, videoWindow.mediaModel.getMediaId())) {
                LPLogger.d(videoWindow.TAG, "onReadyToPlay mediaId=" + mediaId);
            }
            hideLoading(mediaId);
            videoWindow.setRemoteVideoStreamType(videoWindow.defaultRemoteStreamType);
        }

        @Override
        public void onPlayVideoSuccess(String mediaId) {
            VideoWindow videoWindow = VideoWindow.this;
            LPLogger.e(videoWindow.TAG, "onPlayVideoSuccess:" + mediaId + "，getMediaId:" + videoWindow.getMediaId() + ",isOverlay:" + videoWindow.isOverlay);
            if (TextUtils.equals(videoWindow.getMediaId(), mediaId)) {
                videoWindow.setZOrderMediaOverlay(videoWindow.isOverlay);
            }
        }

        @Override
        public void onPlayAudioSuccess(String mediaId) {

        }

        @Override
        public void onPlayClose(String mediaId) {

        }

        /**
         * Goes through the weak reference and stops when the window or its view is gone.
         */
        private void hideLoading(String mediaId) {
            VideoWindow videoWindow = videoWindowWeakReference.get();
            if (videoWindow == null || videoWindow.getView() == null) {
                return;
            }
            if (TextUtils.equals(mediaId, videoWindow.getMediaId())) {
                LPLogger.d(videoWindow.TAG, "hideLoading mediaId=" + mediaId);
                videoWindow.hideLoading();
            }
        }
    }

    /**
     * Retained only in source, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteVideoStatus {
    }
}
