package com.baijiayun.livecore.models;

import java.util.List;

/**
 * An answer sheet as a teacher publishes it; the students' rooms read these fields back from the
 * answer_start broadcast.
 */
public class LPAnswerSheetModel {
    public List<LPAnswerSheetOptionModel> options;
    public boolean isJudgement;
    public boolean isVote;
    /**
     * Seconds to answer, and when the countdown started.
     */
    public long countDownTime;
    public long startCountDownTime;
    public String description;
}
