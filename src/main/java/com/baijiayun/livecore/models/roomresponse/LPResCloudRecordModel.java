/*
 * Holds a cloud recording's status code and operator; the no-argument constructor leaves status at
 * 0, the other sets it.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livebase.context.LPConstants;

public class LPResCloudRecordModel {
    public int status;
    /**
     * Who started or stopped the recording.
     */
    public LPConstants.LPUserType operator;

    public LPResCloudRecordModel() {
    }

    public LPResCloudRecordModel(int status) {
        this.status = status;
    }
}
