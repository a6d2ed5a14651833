package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPStudyReEnterInfo;
import com.baijiayun.livecore.models.LPStudyRoomTutorAnswerModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;

import java.util.List;

import io.reactivex.Observable;

/**
 * A study room (a room of class sub type 1): its mode, its users' hang-ups and its tutoring.
 */
public interface StudyRoomVM {
    boolean isStudyRoom();

    /**
     * The mode now; Tutor in a room that has none.
     */
    LPConstants.StudyRoomMode getStudyRoomMode();

    void switchStudyRoomMode(LPConstants.StudyRoomMode mode);

    void requestHangUp(boolean hangUp, String userNumber);

    void requestTutorEnd(String tutorId);

    List<LPStudyRoomTutorModel> getStudyRoomCurrentTutorGroup();

    Observable<LPStudyRoomTutorAnswerModel> getObservableOfTutorAnswer();

    Observable<LPStudyReEnterInfo> getObservableOfReEnterInfo();

    /**
     * Students may ask tutors quick questions.
     */
    boolean enableTutorOutside();

    boolean enableTutorMode();

    /**
     * One tutoring at a time.
     */
    boolean enableSingleTutor();

    boolean enableDiscussMode();

    /**
     * The mode now, then each switch.
     */
    Observable<LPConstants.StudyRoomMode> getObservableOfStudyRoomSwitch();

    /**
     * The users' study times, ranked: the list now, then each change.
     */
    Observable<List<LPStudyUserStatus>> getObservableOfStudyTimeRank();
}
