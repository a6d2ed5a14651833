package com.baijiayun.videoplayer.bean;

import java.util.List;

/**
 * Payload of appapi/video/albumInfo and appapi/playback/albumInfo (APIService).
 */
public class AlbumInfoListModel {
    public List<AlbumInfoModel> albumInfoModelList;
}
