/*
 * Checks CdnSelector on a VideoItem built in memory. VodServer.addDefinition registers "high" with
 * CDNs h1 and h2 and "low" with l1. SD resolves to low and HD to high, where h1 wins over h2.
 * Audio has no entry, and a null playInfo makes HD unavailable too.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.VideoItem;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CdnSelectorTest {

    @Test
    public void theFirstCdnOfAnOfferedDefinitionIsChosen() {
        VideoItem video = new VideoItem();
        video.definition = new ArrayList<>();
        video.playInfo = new VideoItem.PlayInfo();
        video.playInfo.high = VodServer.addDefinition(video, "high", "h1", "h2");
        video.playInfo.low = VodServer.addDefinition(video, "low", "l1");

        assertEquals("l1", CdnSelector.selectCdn(video, VideoDefinition.SD).url);
        assertEquals("h1", CdnSelector.selectCdn(video, VideoDefinition.HD).url);
        assertTrue(CdnSelector.isDefinitionAvailable(video, VideoDefinition.SD));
        assertFalse(CdnSelector.isDefinitionAvailable(video, VideoDefinition.Audio));
        // With playInfo cleared, even HD, which is listed in the definitions, counts as
        // unavailable.
        video.playInfo = null;
        assertFalse(CdnSelector.isDefinitionAvailable(video, VideoDefinition.HD));
    }
}
