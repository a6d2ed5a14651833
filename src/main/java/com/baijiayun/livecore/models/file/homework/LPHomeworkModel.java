/*
 * Holds one homework entry of the room's list. copyValueFromUploadModel builds one from an
 * LPUploadHomeworkModel by copying its six fields. The getters expose the homework id and the
 * extension.
 */
package com.baijiayun.livecore.models.file.homework;

/**
 * A homework of the room's list.
 */
public class LPHomeworkModel {
    public String homeworkId;
    public String fileId;
    public String name;
    public String fext;
    public long size;
    public String userName;

    /**
     * Throws NullPointerException on a null upload. The copy takes each field's value at call
     * time, so later changes to upload do not reach it.
     */
    public static LPHomeworkModel copyValueFromUploadModel(LPUploadHomeworkModel upload) {
        LPHomeworkModel model = new LPHomeworkModel();
        model.homeworkId = upload.homeworkId;
        model.fileId = upload.fileId;
        model.name = upload.name;
        model.fext = upload.fext;
        model.size = upload.size;
        model.userName = upload.userName;
        return model;
    }

    public String getHomeworkId() { return homeworkId; }

    /** The extension with its dot (".pdf"). */
    public String getFext() { return fext; }
}
