package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

/**
 * A document (here: a picture) added to the room's documents, with who uploaded it and where it
 * comes from (cloud file or homework).
 */
public class LPDocumentModel {
    public String fileId;
    public String fext;
    public String name;
    public int width;
    public int height;
    public String url;
    public String userName;
    public String userNumber;
    public LPConstants.LPUserType userType;
    public long size;
    /** Where the upload came from (0: this room's courseware panel). */
    public int bindSource;
    public boolean isCloudFile;
    public boolean isHomework;
    public String homeworkId;

    public static LPDocumentModel getImgModelWithUserInfo(String fileId, String fext, String name, int width, int height, String url,
                                                          String userName, String userNumber, LPConstants.LPUserType userType) {
        LPDocumentModel model = new LPDocumentModel();
        model.fileId = fileId;
        model.fext = fext;
        model.name = name;
        model.width = width;
        model.height = height;
        model.url = url;
        model.userName = userName;
        model.userNumber = userNumber;
        model.userType = userType;
        return model;
    }

    public LPDocumentModel buildCloudFile(boolean isCloudFile) {
        this.isCloudFile = isCloudFile;
        return this;
    }

    public LPDocumentModel buildHomework(boolean isHomework, String homeworkId) {
        this.isHomework = isHomework;
        this.homeworkId = homeworkId;
        return this;
    }
}
