/*
 * Maps a VideoDefinition to the matching quality entry in a VideoItem's playInfo. selectCdn
 * returns the first CDN of that entry, and isDefinitionAvailable reports whether the entry exists,
 * so the check can guard the lookup.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.VideoItem;

public class CdnSelector {
    /**
     * Returns cdnList[0] with no checks, so playInfo, the chosen entry and a non-empty cdnList are
     * preconditions. A definition not listed here falls back to the HD entry.
     */
    public static CDNInfo selectCdn(VideoItem videoItem, VideoDefinition definition) {
        switch (definition) {
            case SHD:
                return videoItem.playInfo.superHD.cdnList[0];
            case HD:
                return videoItem.playInfo.high.cdnList[0];
            case SD:
                return videoItem.playInfo.low.cdnList[0];
            case _720P:
                return videoItem.playInfo._720p.cdnList[0];
            case _1080P:
                return videoItem.playInfo._1080p.cdnList[0];
            case Audio:
                return videoItem.playInfo.audio.cdnList[0];
            default:
                return videoItem.playInfo.high.cdnList[0];
        }
    }

    public static boolean isDefinitionAvailable(VideoItem videoItem, VideoDefinition definition) {
        if (videoItem.playInfo == null) {
            return false;
        }
        switch (definition) {
            case SHD:
                return videoItem.playInfo.superHD != null;
            case HD:
                return videoItem.playInfo.high != null;
            case SD:
                return videoItem.playInfo.low != null;
            case _720P:
                return videoItem.playInfo._720p != null;
            case _1080P:
                return videoItem.playInfo._1080p != null;
            case Audio:
                return videoItem.playInfo.audio != null;
            // Unlike selectCdn, which falls back to HD, an unlisted definition counts as
            // unavailable here.
            default:
                return false;
        }
    }
}
