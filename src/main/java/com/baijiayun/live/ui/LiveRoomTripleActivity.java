package com.baijiayun.live.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.preview.VideoPreviewFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.LiveRoomImpl;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The live room screen. It enters the room that its Intent names (extras roomId, userNumber,
 * userName, userType: Student, Teacher or Assistant); once in, the subclass lays out its panels
 * (initView), observes the RouterViewModel (afterObserveSuccess) and wires its controls
 * (afterNavigateToMain). Before the class starts the teacher sees the video preview over the room;
 * it goes when the class starts. The room is left when the screen is destroyed.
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
        if (liveRoom.getCurrentUser().type == LPConstants.LPUserType.Teacher && !liveRoom.isClassStarted()) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VideoPreviewFragment.Companion.newInstance(), PREVIEW)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (routerViewModel.isLiveRoomInitialized()) {
            routerViewModel.getLiveRoom().quitRoom();
        }
    }
}
