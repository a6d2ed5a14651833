package com.baijiayun.groupclassui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterImpl;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.layer.VideoLayer;
import com.baijiayun.groupclassui.studyreport.StudyReportActivity;
import com.baijiayun.groupclassui.util.IntentDataHolder;
import com.baijiayun.groupclassui.window.IRoomStatusListener;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.groupclassui.window.bottommenu.BottomMenuWindow;
import com.baijiayun.groupclassui.window.bottommenu.LeftMenuWindow;
import com.baijiayun.groupclassui.window.toolbox.smallblackboard.SmallBlackboardManager;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.live.ui.LiveRoomTripleActivity;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.chat.ChatPadFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The group-class room: entered as the live room screen enters its room (extras roomId,
 * userNumber, userName, userType), it shares a RouterImpl with its windows (the bottom and left
 * toolbars, the video tiles of the user and of everyone on stage, the video layer, the small
 * blackboards) and tells them when the room is connected. The user's camera and microphone are
 * published once the class is on; reminders are shown as toasts. The toolbars' chat button shows
 * and hides the room's chat (ChatPadFragment), their courseware button opens the courseware panel,
 * and a re-entry code (a study room's mode switch, an accepted tutoring invitation) moves the user
 * to the room it names. When a study room's class ends, its study reports are shown
 * (StudyReportActivity, handed the room).
 */
public class GroupClassActivity extends LiveRoomTripleActivity implements RouterListener {
    private final List<IRoomStatusListener> roomStatusListeners = new CopyOnWriteArrayList<>();
    private final Map<String, VideoWindow> videoWindows = new LinkedHashMap<>();
    private final Map<String, Integer> awardCounts = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RouterImpl router;
    private VideoLayer videoLayer;
    private ViewGroup videos;
    private SmallBlackboardManager smallBlackboardManager;

    @Override
    public int getContentResId() {
        return R.layout.bjy_group_activity_class;
    }

    @Override
    public void initView() {
        LiveRoom liveRoom = routerViewModel.getLiveRoom();
        router = new RouterImpl(liveRoom);
        router.getSubjectByKey(EventKey.DisplayEyeCare).onNext(false);
        ViewGroup screen = findViewById(R.id.bjy_group_class_screen);
        videoLayer = findViewById(R.id.bjy_group_class_video_layer);
        videos = findViewById(R.id.bjy_group_class_videos);
        LPMediaModel self = new LPMediaModel();
        self.user = liveRoom.getCurrentUser();
        addVideoWindow(self);
        smallBlackboardManager = new SmallBlackboardManager(this, router, findViewById(R.id.bjy_group_class_windows));
        screen.addView(new LeftMenuWindow(this).getView());
        screen.addView(new BottomMenuWindow(this).getView());

        getSupportFragmentManager().beginTransaction().replace(R.id.bjy_group_class_chat, new ChatPadFragment()).commitAllowingStateLoss();
        routerViewModel.getAction2Chat().observe(this, show -> findViewById(R.id.bjy_group_class_chat)
                .setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        disposables.add(router.getSubjectByKey(EventKey.CoursewareManageEnable).filter(Boolean.TRUE::equals)
                .subscribe(enable -> showCourseware()));
        disposables.add(router.getSubjectByKey(EventKey.StudyReEnterRoom).ofType(String.class)
                .subscribe(this::reEnter));
        disposables.add(router.getSubjectByKey(EventKey.ReminderMessage).ofType(String.class)
                .subscribe(message -> ToastCompat.showToast(this, message, Toast.LENGTH_SHORT)));
        disposables.add(router.getSubjectByKey(EventKey.DisplayEyeCare).ofType(Boolean.class)
                .subscribe(show -> findViewById(R.id.bjy_group_class_eye_care).setVisibility(show ? View.VISIBLE : View.GONE)));
        disposables.add(router.getPublishSubjectByKey(EventCode.PublishDefaultStream)
                .subscribe(publish -> localVideoWindow().publishLocalStream(true)));
        disposables.add(liveRoom.getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread())
                .subscribe(start -> localVideoWindow().publishLocalStream()));
        disposables.add(liveRoom.getSpeakQueueVM().getObservableOfActiveUsers().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSpeakers));
        disposables.add(liveRoom.getSpeakQueueVM().getObservableOfSpeakApply().filter(apply -> liveRoom.isTeacherOrAssistant())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSpeakApply));
        disposables.add(liveRoom.getObservableOfAward().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAward));
        disposables.add(liveRoom.getObservableOfPlayMedia().observeOn(AndroidSchedulers.mainThread())
                .subscribe(playing -> {
                    if (playing) {
                        videoLayer.showMusicPlayIcon();
                    } else {
                        videoLayer.hideMusicPlayIcon();
                    }
                }));
        disposables.add(liveRoom.getStudyRoomVM().getObservableOfStudyRoomSwitch()
                .subscribe(mode -> router.getSubjectByKey(EventKey.StudyRoomSwitch).onNext(mode)));
        disposables.add(liveRoom.getStudyRoomVM().getObservableOfStudyTimeRank()
                .subscribe(rank -> router.getSubjectByKey(EventKey.StudyRankList).onNext(rank)));
        disposables.add(liveRoom.getObservableOfClassEnd().observeOn(AndroidSchedulers.mainThread())
                .filter(end -> liveRoom.getStudyRoomVM().isStudyRoom())
                .subscribe(end -> showStudyReport()));
        for (IRoomStatusListener listener : roomStatusListeners) {
            listener.onRoomStatusChange(true);
        }
        if (liveRoom.isClassStarted()) {
            localVideoWindow().publishLocalStream();
        }
    }

    /**
     * A study room's class ended: its study reports.
     */
    private void showStudyReport() {
        IntentDataHolder.getInstance().setData("liveroom", routerViewModel.getLiveRoom());
        startActivity(new Intent(this, StudyReportActivity.class));
    }

    /**
     * A study room's mode switch or a tutoring invitation sends the user to the room its code
     * names: this screen leaves its room and a new one enters that room by the code.
     */
    private void reEnter(String code) {
        startActivity(new Intent(getIntent()).putExtra("code", code));
        finish();
    }

    private VideoWindow localVideoWindow() {
        return videoWindows.get(routerViewModel.getLiveRoom().getCurrentUser().getUserId());
    }

    private VideoWindow addVideoWindow(IMediaModel media) {
        VideoWindow window = VideoWindow.newInstance(this, router);
        window.setMediaModel(media);
        window.setAwardClickListener((user, key) -> routerViewModel.getLiveRoom().requestAward(user.getNumber(), key));
        videoWindows.put(media.getMediaId(), window);
        videos.addView(window.getView(), new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.bjy_group_video_width),
                getResources().getDimensionPixelSize(R.dimen.bjy_group_video_height)));
        return window;
    }

    /**
     * The others who publish get a tile, playing what they publish; a tile of one who stopped stops.
     */
    private void onSpeakers(List<IMediaModel> speakers) {
        Map<String, IMediaModel> publishing = new HashMap<>();
        for (IMediaModel media : speakers) {
            publishing.put(media.getMediaId(), media);
            if (!media.getMediaId().equals(routerViewModel.getLiveRoom().getCurrentUser().getUserId())) {
                VideoWindow window = videoWindows.containsKey(media.getMediaId()) ? videoWindows.get(media.getMediaId()) : addVideoWindow(media);
                window.setVideoOn(media.isVideoOn());
                window.setAudioOn(media.isAudioOn());
                window.changeVideoState(media);
            }
        }
        for (VideoWindow window : videoWindows.values()) {
            if (!window.isLocalVideo() && !publishing.containsKey(window.getMediaId())) {
                LPMediaModel off = new LPMediaModel();
                off.user = (LPUserModel) window.getUserModel();
                window.setVideoOn(false);
                window.setAudioOn(false);
                window.changeVideoState(off);
            }
        }
    }

    /**
     * A raised hand shows on its tile (to the teachers and assistants) until answered or put down.
     */
    private void onSpeakApply(IMediaModel apply) {
        VideoWindow window = videoWindows.get(apply.getUser().getUserId());
        if (window != null) {
            window.showHandsUpIcon(true);
        }
    }

    private void onAward(LPInteractionAwardModel award) {
        Integer count = awardCounts.merge(award.value.to, 1, Integer::sum);
        for (VideoWindow window : videoWindows.values()) {
            if (window.getUserModel().getNumber().equals(award.value.to)) {
                window.setAwardCount(count);
            }
        }
    }

    @Override
    public IRouter getRouter() {
        return router;
    }

    @Override
    public void addRoomStatusListener(IRoomStatusListener listener) {
        roomStatusListeners.add(listener);
    }

    @Override
    public void removeRoomStatusListener(IRoomStatusListener listener) {
        roomStatusListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        if (router != null) {
            smallBlackboardManager.onDestroy();
            for (IRoomStatusListener window : roomStatusListeners) {
                ((InteractiveBaseWindow) window).onDestroy();
            }
        }
        super.onDestroy();
    }
}
