package com.baijiayun.groupclassui.model;

import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A student of a small blackboard and its page's state; the same student (number) is the same
 * entry.
 */
public class SbbStatusModel {
    public IUserModel user;
    public SbbStatus sbbStatus;

    public SbbStatusModel(IUserModel user) {
        this(user, SbbStatus.NORMAL);
    }

    public SbbStatusModel(IUserModel user, SbbStatus sbbStatus) {
        this.user = user;
        this.sbbStatus = sbbStatus;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SbbStatusModel && user.getNumber().equals(((SbbStatusModel) o).user.getNumber());
    }

    @Override
    public int hashCode() {
        return user.getNumber().hashCode();
    }

    /**
     * Writing, submitted, or submitted and looked at by the teacher.
     */
    public enum SbbStatus {
        NORMAL, COMMIT, READ
    }
}
