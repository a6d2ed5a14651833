package com.baijiayun.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.preview.VideoPreviewFragment;
import com.baijiayun.livebase.base.BaseViewModelFactory;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingActivity;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.LPRoomListener;
import com.baijiayun.liveuibase.liveshow.like.LikeUI;
import com.baijiayun.liveuibase.liveshow.like.TCHeartLayout;
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;
import com.baijiayun.liveuibase.toolbox.answerer.AdminAnswererWindow;
import com.baijiayun.liveuibase.toolbox.questionanswer.QAInteractiveFragment;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.viewmodel.LiveRoomViewModel;
import com.baijiayun.liveuibase.widgets.courseware.CourseWareDialogFragment;
import com.baijiayun.liveuibase.widgets.setting.SettingDialogFragment;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.tencent.smtt.sdk.WebView;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The live room screen. It enters the room that its Intent names (extras roomId, userNumber,
 * userName, userType: Student, Teacher or Assistant; an extra code enters the room that this entry
 * code names instead); once in, the subclass lays out its panels
 * (initView), observes the RouterViewModel (afterObserveSuccess) and wires its controls
 * (afterNavigateToMain). Before the class starts the teacher sees the video preview over the room;
 * it goes when the class starts. The room is left when the screen is destroyed (and entered again
 * by a new screen on a class switch). LiveRoomViewModel
 * passes the room's notices on to the panels; the integrator's listeners (CallbackManager) hear
 * the entry, the exit (and may hold the exit back), an entry of the same user elsewhere and the web
 * pages a teacher opens over the room. The room's tools (the top menu's) open from here: the shop,
 * likes, courseware, screen share, settings and the device test.
 */
public abstract class LiveRoomTripleActivity extends LiveRoomBaseActivity {
    private static final String PREVIEW = "preview";
    public RouterViewModel routerViewModel;
    public LiveRoomViewModel liveRoomViewModel;
    private AdminAnswererWindow answererWindow;
    private WebView customPage;
    private String customPageId;
    private boolean kickedOut;
    /**
     * The PPT panel's container, put where the subclass's layout has room for it.
     */
    public FrameLayout pptContainer;
    public ViewGroup toolboxLayer;
    public ViewGroup topMenuLayout;
    public ViewGroup pptContainerViewGroup;
    public ViewGroup responderButtonContainer;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ScreenShareHelper screenShareHelper;
    private LikeUI likeUI;
    private TCHeartLayout heartLayout;

    public abstract int getContentResId();

    @Nullable
    public TextView getMsgWallTextView() {
        return null;
    }

    public abstract void initView();

    /**
     * The message wall scrolls its text (a marquee runs while the view is selected).
     */
    public void initMsgWallTextView() {
        if (getMsgWallTextView() != null) {
            getMsgWallTextView().setSelected(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResId());
        routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        pptContainer = new FrameLayout(this);
        LPUserModel user = new LPUserModel();
        user.number = getIntent().getStringExtra("userNumber");
        user.name = getIntent().getStringExtra("userName");
        String type = getIntent().getStringExtra("userType");
        // an unknown user type or a room id that is no number ends as an unknown room does
        Observable<LiveRoom> entry;
        try {
            user.type = LPConstants.LPUserType.valueOf(type == null ? "Student" : type);
            LiveRoomImpl room = new LiveRoomImpl(this, Long.parseLong(getIntent().getStringExtra("roomId")), user);
            String code = getIntent().getStringExtra("code");
            entry = code == null ? room.enterRoom() : room.quickEnterRoom(code);
        } catch (IllegalArgumentException e) {
            entry = Observable.error(e);
        }
        disposables.add(entry
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveRoom -> {
                    routerViewModel.setLiveRoom(liveRoom);
                    liveRoomViewModel = new ViewModelProvider(this, new BaseViewModelFactory<>(() -> new LiveRoomViewModel(routerViewModel)))
                            .get(LiveRoomViewModel.class);
                    liveRoomViewModel.subscribe();
                    initView();
                    afterObserveSuccess();
                    afterNavigateToMain();
                    LPRoomListener.LPRoomStateListener stateListener = CallbackManager.getInstance().getRoomStateListener();
                    if (stateListener != null) {
                        stateListener.onEnterRoomSuccess(this);
                    }
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
                    LPRoomListener.LPRoomStateListener stateListener = CallbackManager.getInstance().getRoomStateListener();
                    if (stateListener != null) {
                        stateListener.onEnterRoomError(this, error instanceof LPError ? (LPError) error : new LPError(-1, error.getMessage()));
                    }
                    finish();
                }));
    }

    public void afterObserveSuccess() {
        LiveRoom liveRoom = routerViewModel.getLiveRoom();
        disposables.add(liveRoom.getObservableOfLoginConflict().observeOn(AndroidSchedulers.mainThread())
                .subscribe(conflict -> {
                    LPRoomListener.RoomEnterConflictListener listener = CallbackManager.getInstance().getEnterConflictListener();
                    if (listener == null) {
                        finish();
                    } else {
                        listener.onConflict(this, conflict.endType, exitCallback());
                    }
                }));
        disposables.add(liveRoom.getObservableOfKickOut().observeOn(AndroidSchedulers.mainThread())
                .subscribe(error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
                    LPRoomListener.LPRoomStateListener stateListener = CallbackManager.getInstance().getRoomStateListener();
                    if (stateListener != null) {
                        stateListener.onExitRoomError(this, error);
                    }
                    kickedOut = true;
                    finish();
                }));
        // A class switch leaves the room's servers: the screen enters its room again, as a new screen.
        disposables.add(liveRoom.getObservableOfClassSwitch().observeOn(AndroidSchedulers.mainThread())
                .subscribe(classSwitch -> {
                    startActivity(getIntent());
                    finish();
                }));
        // A web page a teacher opens shows over the room; the integrator hears it open and close.
        disposables.add(liveRoom.getObservableOfWebPageInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    LPRoomListener.LPRoomCustomPageListener listener = CallbackManager.getInstance().getCustomPageListener();
                    if (customPage != null) {
                        toolboxLayer.removeView(customPage);
                        if (listener != null) {
                            listener.onCloseCustomPage(customPage, customPageId);
                        }
                        customPage.destroy();
                        customPage = null;
                    }
                    if (page.open && toolboxLayer != null) {
                        customPage = new WebView(this, null);
                        customPage.loadUrl(page.url);
                        customPageId = page.id;
                        toolboxLayer.addView(customPage);
                        if (listener != null) {
                            listener.onOpenCustomPage(customPage, customPageId);
                        }
                    }
                }));
        routerViewModel.getActionMsgWallState().observe(this, message -> {
            if (getMsgWallTextView() != null) {
                getMsgWallTextView().setText(message.getContent());
                getMsgWallTextView().setVisibility(View.VISIBLE);
            }
        });
        // Teachers and assistants follow an answer sheet in the answerer.
        routerViewModel.getAnswerStart().observe(this, answer -> {
            if (BaseUtilsKt.isAdmin(liveRoom) && toolboxLayer != null) {
                if (answererWindow == null) {
                    answererWindow = new AdminAnswererWindow(this);
                    toolboxLayer.addView(answererWindow.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                answererWindow.onAnswerStart(answer);
            }
        });
        // The stage's calls for this user's microphone and camera.
        LPRecorder recorder = liveRoom.getRecorder();
        routerViewModel.getActionAttachLocalAudio().observe(this, on -> {
            if (on) {
                recorder.publish();
                recorder.attachAudio();
            } else {
                recorder.detachAudio();
            }
        });
        routerViewModel.getActionAttachLocalVideo().observe(this, on -> {
            if (on) {
                recorder.publish();
                recorder.attachVideo();
            } else {
                recorder.detachVideo();
            }
        });
        routerViewModel.getActionAttachLocalAVideo().observe(this, on -> {
            if (on) {
                recorder.publish();
                recorder.attachAVideo();
            } else {
                recorder.detachAVideo();
            }
        });
        disposables.add(liveRoom.getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(start -> {
                    Fragment preview = getSupportFragmentManager().findFragmentByTag(PREVIEW);
                    if (preview != null) {
                        getSupportFragmentManager().beginTransaction().remove(preview).commitAllowingStateLoss();
                    }
                }));
    }

    public void afterNavigateToMain() {
        LiveRoom liveRoom = routerViewModel.getLiveRoom();
        if (liveRoom.getPartnerConfig().enableLiveQuestionAnswer == 1 && findViewById(R.id.activity_live_room_pad_room_qa_container) != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_live_room_pad_room_qa_container, QAInteractiveFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        likeUI = new LikeUI(liveRoom);
        heartLayout = new TCHeartLayout(this);
        heartLayout.setId(R.id.live_room_heart_layer);
        addContentView(heartLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (liveRoom.getCurrentUser().type == LPConstants.LPUserType.Teacher && !liveRoom.isClassStarted()) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VideoPreviewFragment.Companion.newInstance(), PREVIEW)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Leaving asks the integrator's exit listener first, where one is set.
     */
    @Override
    public void onBackPressed() {
        LPRoomListener.LPRoomExitListener exitListener = CallbackManager.getInstance().getRoomExitListener();
        if (exitListener == null) {
            super.onBackPressed();
        } else {
            exitListener.onRoomExit(this, exitCallback());
        }
    }

    private LPRoomListener.LPRoomExitCallback exitCallback() {
        return new LPRoomListener.LPRoomExitCallback() {
            @Override
            public void exit() {
                finish();
            }

            @Override
            public void cancel() {
            }
        };
    }

    // the room's tools

    public void showShop() {
        ShopFragment shopFragment = new ShopFragment();
        shopFragment.setLiveRoom(routerViewModel.getLiveRoom());
        shopFragment.show(getSupportFragmentManager(), "shop");
    }

    /**
     * A like of this user: a heart floats up over the room, and the likes are sent in a batch.
     */
    public void addLike() {
        likeUI.addFavor(heartLayout, 0);
    }

    /**
     * A like button: it likes and shows the room's like count; it is gone where the partner turns
     * likes off.
     */
    public void bindLike(TextView button) {
        button.setVisibility(likeUI.isSupportLiveLike() ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> addLike());
        likeUI.setCountChangeListener(count -> {
            button.setText(getString(R.string.bjy_base_like) + " " + count);
            return Unit.INSTANCE;
        });
    }

    public void showCourseware() {
        new CourseWareDialogFragment().show(getSupportFragmentManager(), "courseware");
    }

    public void switchScreenShare() {
        if (screenShareHelper == null) {
            screenShareHelper = new ScreenShareHelper(this, routerViewModel.getLiveRoom());
            screenShareHelper.setScreenShareListener(new ScreenShareHelper.ScreenShareListener() {
                @Override
                public void onScreenShareStop() {
                    screenShareHelper.stopScreenCapture();
                }

                /** The top menu's tool tells whether the screen is shared. */
                @Override
                public void onScreenShareState(@NonNull LPConstants.LPScreenShareState state) {
                    TextView tool = findViewById(R.id.top_menu_screen_share);
                    tool.setText(state == LPConstants.LPScreenShareState.START ? R.string.bjy_base_share_screen_stop : R.string.bjy_base_share_screen);
                }

                @Override
                public void doOnScreenShare(boolean startScreenShare) {
                }
            });
        }
        if (screenShareHelper.isScreenSharing()) {
            screenShareHelper.stopScreenCapture();
        } else {
            screenShareHelper.startScreenCapture();
        }
    }

    public void showSettings() {
        new SettingDialogFragment().show(getSupportFragmentManager(), "setting");
    }

    public void startDeviceTest() {
        startActivity(new Intent(this, DeviceTestingActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (screenShareHelper != null) {
            screenShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (answererWindow != null) {
            answererWindow.onDestroy();
        }
        if (screenShareHelper != null) {
            screenShareHelper.destroy();
        }
        if (likeUI != null) {
            likeUI.release();
        }
        if (customPage != null) {
            toolboxLayer.removeView(customPage);
            customPage.destroy();
            customPage = null;
        }
        if (routerViewModel.isLiveRoomInitialized()) {
            routerViewModel.getLiveRoom().quitRoom();
            LPRoomListener.LPRoomStateListener stateListener = CallbackManager.getInstance().getRoomStateListener();
            if (stateListener != null && !kickedOut) {
                stateListener.onExitRoomSuccess(this);
            }
        }
    }
}
