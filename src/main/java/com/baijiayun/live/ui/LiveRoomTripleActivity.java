package com.baijiayun.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.preview.VideoPreviewFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingActivity;
import com.baijiayun.liveuibase.liveshow.like.LikeUI;
import com.baijiayun.liveuibase.liveshow.like.TCHeartLayout;
import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper;
import com.baijiayun.liveuibase.widgets.courseware.CourseWareDialogFragment;
import com.baijiayun.liveuibase.widgets.setting.SettingDialogFragment;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The live room screen. It enters the room that its Intent names (extras roomId, userNumber,
 * userName, userType: Student, Teacher or Assistant); once in, the subclass lays out its panels
 * (initView), observes the RouterViewModel (afterObserveSuccess) and wires its controls
 * (afterNavigateToMain). Before the class starts the teacher sees the video preview over the room;
 * it goes when the class starts. The room is left when the screen is destroyed. The room's tools
 * (the top menu's) open from here: the shop, likes, courseware, screen share, settings and the
 * device test.
 */
public abstract class LiveRoomTripleActivity extends AppCompatActivity {
    private static final String PREVIEW = "preview";
    public RouterViewModel routerViewModel;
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
        user.type = LPConstants.LPUserType.valueOf(type == null ? "Student" : type);
        disposables.add(new LiveRoomImpl(this, Long.parseLong(getIntent().getStringExtra("roomId")), user).enterRoom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveRoom -> {
                    routerViewModel.setLiveRoom(liveRoom);
                    initView();
                    afterObserveSuccess();
                    afterNavigateToMain();
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }));
    }

    public void afterObserveSuccess() {
        disposables.add(routerViewModel.getLiveRoom().getObservableOfClassStart()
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
        if (screenShareHelper != null) {
            screenShareHelper.destroy();
        }
        if (likeUI != null) {
            likeUI.release();
        }
        if (routerViewModel.isLiveRoomInitialized()) {
            routerViewModel.getLiveRoom().quitRoom();
        }
    }
}
