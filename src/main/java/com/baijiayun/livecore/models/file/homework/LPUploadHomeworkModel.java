/*
 * Holds the document server's reply to a homework upload, which Gson fills from JSON, with
 * SerializedName mapping keys such as fid and user_name onto these fields. Its IFileModel getters
 * give the file id, extension, size and uploader, so code written against that interface can
 * handle it like other file models. uploadSource is the only field with a setter.
 */
package com.baijiayun.livecore.models.file.homework;

import com.baijiayun.livecore.models.file.IFileModel;
import com.google.gson.annotations.SerializedName;

/**
 * What the document server answers to a homework upload.
 */
public class LPUploadHomeworkModel implements IFileModel {
    @SerializedName("homework_id")
    public String homeworkId;
    @SerializedName("fid")
    public String fileId;
    public String name;
    public String fext;
    public long size;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("can_preview")
    public boolean canPreview;
    @SerializedName("upload_source")
    public int uploadSource;

    @Override
    public String getFileId() { return fileId; }

    @Override
    public String getFExt() { return fext; }

    @Override
    public long getSize() { return size; }

    @Override
    public String getUserName() { return userName; }

    public String getHomeworkId() { return homeworkId; }

    public boolean isCanPreview() { return canPreview; }

    public void setUploadSource(int uploadSource) { this.uploadSource = uploadSource; }
}
