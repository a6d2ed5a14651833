package com.baijiayun.livecore.models;

/**
 * An uploaded image as the document server shows it.
 */
public class LPDocumentImageModel {
    public String name;
    public int width;
    public int height;
    public String url;
}
