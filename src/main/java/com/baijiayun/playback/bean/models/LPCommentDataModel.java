package com.baijiayun.playback.bean.models;

import java.util.List;

/**
 * Payload of appapi/video/listVideoComment (APIService): one page of a video's comments and how many
 * there are in all.
 */
public class LPCommentDataModel {
    public int total;
    public List<LPCommentItemModel> comments;

    public static class LPCommentItemModel {
        public String id;
        public String comment;
        public boolean isLike;
    }
}
