/*
 * Pairs a toolbar view with its presenter. The presenter registers itself through
 * View.setPresenter and pushes room state into the show methods, while the view calls back into
 * Presenter for each button. Presenter extends BasePresenter, so its room subscriptions start with
 * subscribe and stop with unSubscribe.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.roomresponse.LPResCloudRecordModel;

/**
 * A classroom toolbar (bottom or left) and its presenter.
 */
public interface BottomMenuContract {

    interface View {
        void showChatWindowRedPoint(boolean show);

        void showChatWindowShowingStatus(boolean isShowing);

        void showFloatChatWindowShowingStatus(boolean isShowing);

        /**
         * The microphone is on (enable) or off.
         */
        void showMicStatus(boolean enable);

        void showCameraStatus(boolean enable);

        void showUserListStatus(boolean show);

        void showUserListWindowShowingStatus(boolean isShowing);

        /**
         * Called repeatedly while a raised hand waits, with the seconds left and the full wait.
         */
        void showSpeakApplyCountDown(int countDownSecond, int totalSecond);

        void showSpeakApplyDisable();

        /**
         * Returns the hand-up button to its idle look after the hand is put down, answered or
         * timed out.
         */
        void showSpeakApplyNormal();

        void showShortTermClassAlreadyHasPlayback();

        void showCloudRecordButton(boolean show);

        void showCloudRecordHint();

        void showRecordingStatus(LPResCloudRecordModel model);

        void showCloudRecordRestartDialog();

        void showForbidHandsUpStatus(boolean forbidden);

        void showGalleryModel(boolean isGallery);

        void showTeacherView();

        void showAssistantView();

        void showStudentView();

        void showStudyGalleryModel(LPConstants.StudyRoomMode mode);

        void showMuteAllStateChange(boolean isAllMuted);

        void showBonusPointsAdd(Integer countDiff);

        /**
         * count is the number of hands in the speak queue, and name belongs to the user who raised
         * the latest one.
         */
        void showHandsUpRemind(int count, String name);

        /**
         * Called when the speak queue has emptied.
         */
        void hideHandsUpCount();

        /**
         * The presenter calls this from its own constructor.
         */
        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        void navigateToEyeCare(boolean enable);

        void changeRecordStatus();

        void changeForbidHandsUpStatus();

        /**
         * Raises the hand, or puts it down while raised.
         */
        void speakApply();

        void quickMuteAllStudentMic(boolean mute);

        /**
         * The cloud recording's tip is to be shown (it records).
         */
        boolean showCloudRecord();

        void navigateToHomework();

        void navigateToChat();

        void navigateToBonusPoints();

        void navigateToUserList();

        void continueCloudRecord();

        void startNewCloudRecord();

        boolean isMediaCoursewarePlaying();

        void navigateToGalleryMode();

        void exit();
    }
}
