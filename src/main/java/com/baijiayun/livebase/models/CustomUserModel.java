package com.baijiayun.livebase.models;

import java.io.Serializable;

/**
 * What a CustomUserDialog shows: a logo (a resource, or else an image URL), a title, a content
 * text and the texts of its two buttons.
 */
public class CustomUserModel implements Serializable {
    public int logoResId;
    public String logoUrl;
    public String title;
    public String content;
    public String positiveText;
    public String navigateText;
}
