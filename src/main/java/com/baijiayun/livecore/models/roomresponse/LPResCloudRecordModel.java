package com.baijiayun.livecore.models.roomresponse;

public class LPResCloudRecordModel {
    public int status;

    public LPResCloudRecordModel() {
    }

    public LPResCloudRecordModel(int status) {
        this.status = status;
    }
}
