/*
 * Maps one cloud-drive entry from JSON, where the keys fid, user_name and is_dir fill fileId,
 * userName and isDir. The entry is exposed through IFileModel, so the room's file lists can read
 * its id, extension, size and owner the same way. isDirectory tells a folder from a file.
 */
package com.baijiayun.livecore.models.file.cloudfile;

import com.baijiayun.livecore.models.file.IFileModel;
import com.google.gson.annotations.SerializedName;

/**
 * A file (or folder) of the partner's cloud drive.
 */
public class LPCloudFileModel implements IFileModel {
    @SerializedName("fid")
    public String fileId;
    public String name;
    public String fext;
    public long size;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("is_dir")
    public boolean isDir;

    @Override
    public String getFileId() { return fileId; }

    @Override
    public String getFExt() { return fext; }

    @Override
    public long getSize() { return size; }

    @Override
    public String getUserName() { return userName; }

    public boolean isDirectory() { return isDir; }
}
