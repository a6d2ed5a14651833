package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * What the document server answers to an upload: the new file's id and what it is.
 */
public class LPUploadDocModel {
    @SerializedName("fid")
    public long fileId;
    public String fext;
    public String name;
    public int width;
    public int height;
    public String url;
    public long size;
}
