/*
 * Connects a toolbar to the live room. subscribe attaches Rx streams for the microphone, camera,
 * recording, hands-up, layout, mute-all and media playback, plus two LiveData observers from the
 * activity's RouterViewModel, and unSubscribe removes all of them. The context is cast to
 * RouterListener, ViewModelStoreOwner, LifecycleOwner and Activity, so it has to be the classroom
 * activity. The recording status, whether media is playing and whether the user's own hand is up
 * are cached from events, and the button methods read these to choose what to ask the room for.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives a classroom toolbar from the room: the microphone and camera, the cloud recording, raised
 * hands (a teacher hears of them; a student's hand waits for the answer as the speak queue times
 * it), hands-up forbidden, the
 * room's layout, muting everyone, the chat's red point (the room screen's RouterViewModel); and does
 * what its buttons ask.
 */
public class BottomMenuPresenter implements BottomMenuContract.Presenter {
    private final BottomMenuContract.View view;
    private final Context context;
    private final IRouter router;
    private final LiveRoom liveRoom;
    private final RouterViewModel routerViewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The observers are kept in fields so that unSubscribe removes the same instances that
     * subscribe added.
     */
    private final Observer<Integer> redPointObserver;
    private final Observer<Boolean> chatObserver;
    private boolean handUp;
    private LPResCloudRecordModel recordStatus = new LPResCloudRecordModel();
    private boolean mediaPlaying;

    public BottomMenuPresenter(BottomMenuContract.View view, Context context) {
        this.view = view;
        this.context = context;
        router = ((RouterListener) context).getRouter();
        liveRoom = router.getLiveRoom();
        routerViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(RouterViewModel.class);
        // A null or zero unread count hides the red point; a count of 3, for example, shows it.
        redPointObserver = number -> view.showChatWindowRedPoint(number != null && number > 0);
        chatObserver = showing -> view.showChatWindowShowingStatus(Boolean.TRUE.equals(showing));
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        disposables.add(liveRoom.getRecorder().getObservableOfMicOn().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showMicStatus));
        disposables.add(liveRoom.getRecorder().getObservableOfCameraOn().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showCameraStatus));
        disposables.add(liveRoom.getObservableOfCloudRecordStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(status -> {
            recordStatus = status;
            view.showRecordingStatus(status);
        }));
        disposables.add(liveRoom.getObservableOfForbidRaiseHand().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showForbidHandsUpStatus));
        disposables.add(liveRoom.getObservableOfRoomLayoutSwitch().observeOn(AndroidSchedulers.mainThread())
                .subscribe(mode -> view.showGalleryModel(mode == LPConstants.RoomLayoutMode.GALLERY)));
        disposables.add(liveRoom.getObservableOfQuickMute().observeOn(AndroidSchedulers.mainThread()).subscribe(view::showMuteAllStateChange));
        // There is no switch to the main thread here because the value is only stored, then read
        // later by isMediaCoursewarePlaying.
        disposables.add(liveRoom.getObservableOfPlayMedia().subscribe(playing -> mediaPlaying = playing));
        // Only teachers and assistants get hand-raise events; for a student, the filter drops
        // them.
        disposables.add(liveRoom.getSpeakQueueVM().getObservableOfSpeakApply().filter(apply -> liveRoom.isTeacherOrAssistant())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSpeakApply));
        disposables.add(liveRoom.getSpeakQueueVM().getObservableOfSpeakResponse().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSpeakResponse));
        // These LiveData observers are tied to the activity's lifecycle, and they are also removed
        // explicitly in unSubscribe, so they stop when the window stops following the room and not
        // only when the activity ends.
        routerViewModel.getRedPointNumber().observe((LifecycleOwner) context, redPointObserver);
        routerViewModel.getAction2Chat().observe((LifecycleOwner) context, chatObserver);
    }

    @Override
    public void unSubscribe() {
        // clear disposes the streams but keeps the container usable, so subscribe can run again
        // after a reconnect.
        disposables.clear();
        routerViewModel.getRedPointNumber().removeObserver(redPointObserver);
        routerViewModel.getAction2Chat().removeObserver(chatObserver);
    }

    /**
     * A hand raised: the count of the hands up (the speak queue's).
     */
    private void onSpeakApply(IMediaModel model) {
        // The count is read from the speak queue's list when the event arrives, rather than being
        // tallied here.
        view.showHandsUpRemind(liveRoom.getSpeakQueueVM().getApplyList().size(), model.getUser().getName());
    }

    /**
     * An answer to a raised hand (or a hand put down): the teacher's count drops; the student's
     * hand is down, and a yes turns the microphone on.
     */
    private void onSpeakResponse(IMediaControlModel model) {
        // Every response is checked against the queue, so the teacher's reminder goes away once
        // the last waiting hand is answered or withdrawn.
        if (liveRoom.getSpeakQueueVM().getApplyList().isEmpty()) {
            view.hideHandsUpCount();
        }
        // Responses for other users only affect the count; for the current user, the hand is down
        // whatever the answer.
        if (model.getUser().getUserId().equals(liveRoom.getCurrentUser().getUserId())) {
            handUp = false;
            view.showSpeakApplyNormal();
            if (model.isAudioOn()) {
                // An answer that turns audio on asks the classroom, through the AttachAudio event,
                // to attach the microphone.
                router.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
            }
        }
    }

    @Override
    public void navigateToEyeCare(boolean enable) {
        router.getSubjectByKey(EventKey.DisplayEyeCare).onNext(enable);
    }

    /**
     * Recording pauses; a paused recording asks whether to go on or start anew; otherwise it starts.
     */
    @Override
    public void changeRecordStatus() {
        if (recordStatus.status == LPConstants.CloudRecordStatus.Recording.getStatus()) {
            liveRoom.requestCloudRecord(LPConstants.CloudRecordStatus.Paused, false);
        } else if (recordStatus.status == LPConstants.CloudRecordStatus.Paused.getStatus()) {
            view.showCloudRecordRestartDialog();
        } else {
            liveRoom.requestCloudRecord(LPConstants.CloudRecordStatus.Recording, false);
            view.showCloudRecordHint();
        }
    }

    @Override
    public void changeForbidHandsUpStatus() {
        // This sends the opposite of the room's current forbid status, so each press toggles it.
        liveRoom.requestForbidRaiseHand(!liveRoom.getForbidRaiseHandStatus());
    }

    /**
     * A second press and the countdown's timeout both use this, so both leave the queue and the
     * button in the same state.
     */
    private void putHandDown() {
        handUp = false;
        liveRoom.getSpeakQueueVM().cancelSpeakApply();
        view.showSpeakApplyNormal();
    }

    /**
     * Raises the hand, or puts it down while it is up; unanswered, it goes down when the wait is over.
     */
    @Override
    public void speakApply() {
        if (handUp) {
            putHandDown();
            return;
        }
        // The flag is set before the request, so a second press during the wait takes the put-down
        // branch.
        handUp = true;
        liveRoom.getSpeakQueueVM().requestSpeakApply(new OnSpeakApplyCountDownListener() {
            @Override
            public void onTimeCountDown(int leftTime, int allTime) {
                view.showSpeakApplyCountDown(leftTime, allTime);
            }

            @Override
            public void onTimeOut() {
                putHandDown();
            }
        });
    }

    @Override
    public void quickMuteAllStudentMic(boolean mute) {
        liveRoom.requestQuickMuteAllStudentMic(mute);
    }

    @Override
    public boolean showCloudRecord() {
        // True only while the cached status is Recording; any other status gives false.
        return recordStatus.status == LPConstants.CloudRecordStatus.Recording.getStatus();
    }

    // The homework, bonus points and user list windows are not part of this app's group class.

    @Override
    public void navigateToHomework() {
    }

    @Override
    public void navigateToBonusPoints() {
    }

    @Override
    public void navigateToUserList() {
    }

    @Override
    public void navigateToChat() {
        // This flips the shared chat flag. A null value counts as hidden, so the first press opens
        // the chat, and chatObserver then updates the button.
        routerViewModel.getAction2Chat().setValue(!Boolean.TRUE.equals(routerViewModel.getAction2Chat().getValue()));
    }

    @Override
    public void continueCloudRecord() {
        liveRoom.requestCloudRecord(LPConstants.CloudRecordStatus.Recording, false);
    }

    /**
     * A short-term class has one playback: no new recording.
     */
    @Override
    public void startNewCloudRecord() {
        // A short-term room only gets a notice. A long-term room requests Recording with true,
        // whereas the continue path passes false.
        if (!liveRoom.getRoomInfo().isLongTerm) {
            view.showShortTermClassAlreadyHasPlayback();
        } else {
            liveRoom.requestCloudRecord(LPConstants.CloudRecordStatus.Recording, true);
        }
    }

    @Override
    public boolean isMediaCoursewarePlaying() {
        return mediaPlaying;
    }

    @Override
    public void navigateToGalleryMode() {
        // Gallery switches to board, and any other layout switches to gallery. The button follows
        // the layout stream, not this call.
        liveRoom.requestRoomLayoutSwitch(liveRoom.getCurrentRoomLayout() == LPConstants.RoomLayoutMode.GALLERY
                ? LPConstants.RoomLayoutMode.BOARD : LPConstants.RoomLayoutMode.GALLERY);
    }

    @Override
    public void exit() {
        ((Activity) context).finish();
    }
}
