/*
 * Holds an answer sheet's options, its duration and start time, and a user id. The private
 * isJudgement flag can only be written, through setType. The description is read and written
 * through its own getter and setter.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAnswerModel {
    public List<LPAnswerSheetOptionModel> options;
    public long duration;
    public long timeStart;
    public String userId;
    /**
     * A vote asks for opinions; an answer sheet has right options.
     */
    public boolean isVote;
    private boolean isJudgement;
    private String description;

    /**
     * Stores the argument in the private isJudgement flag.
     */
    public void setType(boolean isJudgement) {
        this.isJudgement = isJudgement;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
