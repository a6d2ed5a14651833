/*
 * Study-room operations over the shared context. State is read from the global view model's
 * subjects and the partner config, and mode switches, hang-ups and tutor endings go to the room
 * server. Getters that read a subject's value fall back to a default when nothing has been
 * received yet. The context is the only state held.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The study room over the room's global view model (its mode, tutoring and tutors' answers) and
 * the room server.
 */
public class LPStudyRoomViewModel implements StudyRoomVM {
    private final LPSDKContext sdkContext;

    public LPStudyRoomViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    @Override
    public boolean isStudyRoom() {
        // A classSubType of 1 marks a study room; any other value means it is not one.
        return sdkContext.getRoomInfo().classSubType == 1;
    }

    @Override
    public LPConstants.StudyRoomMode getStudyRoomMode() {
        LPConstants.StudyRoomMode mode = sdkContext.getGlobalVM().getSubjectOfStudyRoomSwitch().getValue();
        // When no mode has been recorded yet (null), Tutor is reported.
        return mode == null ? LPConstants.StudyRoomMode.Tutor : mode;
    }

    @Override
    public void switchStudyRoomMode(LPConstants.StudyRoomMode mode) {
        // Only sends the request; getStudyRoomMode changes once the global view model's switch
        // subject gets the new mode.
        sdkContext.getRoomServer().requestStudyRoomSwitch(mode);
    }

    /**
     * The user is the current user (userNumber), as the room server knows.
     */
    @Override
    public void requestHangUp(boolean hangUp, String userNumber) {
        // Only the hang-up flag reaches the server; userNumber is not sent.
        sdkContext.getRoomServer().requestStudyHangUp(hangUp);
    }

    @Override
    public void requestTutorEnd(String tutorId) {
        sdkContext.getRoomServer().requestTutorEnd(tutorId);
    }

    @Override
    public List<LPStudyRoomTutorModel> getStudyRoomCurrentTutorGroup() {
        List<LPStudyRoomTutorModel> group = sdkContext.getGlobalVM().getSubjectOfStudyRoomGroup().getValue();
        // An empty list instead of null when no tutor group has been received.
        return group == null ? Collections.emptyList() : group;
    }

    @Override
    public Observable<LPStudyRoomTutorAnswerModel> getObservableOfTutorAnswer() {
        return sdkContext.getGlobalVM().getSubjectOfTutorAnswer();
    }

    @Override
    public Observable<LPStudyReEnterInfo> getObservableOfReEnterInfo() {
        return sdkContext.getRoomServer().getObservableOfStudyReEnter();
    }

    @Override
    public boolean enableTutorOutside() {
        // The config holds an integer here; only the value 1 enables it.
        return sdkContext.getPartnerConfig().selfStudyTeachQuickly == 1;
    }

    @Override
    public boolean enableTutorMode() {
        return sdkContext.getPartnerConfig().enableTutorMode;
    }

    @Override
    public boolean enableSingleTutor() {
        return sdkContext.getPartnerConfig().enableSingleTutor;
    }

    @Override
    public boolean enableDiscussMode() {
        return sdkContext.getPartnerConfig().enableDiscussMode;
    }

    @Override
    public Observable<LPConstants.StudyRoomMode> getObservableOfStudyRoomSwitch() {
        // The same subject that getStudyRoomMode reads, so subscribers and the getter see the same
        // mode.
        return sdkContext.getGlobalVM().getSubjectOfStudyRoomSwitch();
    }

    @Override
    public Observable<List<LPStudyUserStatus>> getObservableOfStudyTimeRank() {
        return sdkContext.getGlobalVM().getSubjectOfStudyTimeRankList();
    }
}
