/*
 * Carries one flag, set at construction, saying whether homework uploads are allowed.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPAllowUploadHomeworkModel {
    public boolean allow;

    public LPAllowUploadHomeworkModel(boolean allow) {
        this.allow = allow;
    }

    public boolean isAllow() {
        return allow;
    }
}
