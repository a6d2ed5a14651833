/*
 * Calls LPLogger's static level methods and inspects Robolectric's ShadowLog to see which tag and
 * priority each message lands under. While the static enable flag is false only plain platform log
 * lines appear; setting it adds a second, formatted line under a tag starting with acmelog.
 */
package com.baijiayun.bjyutils;

import android.util.Log;

import com.baijiayun.bjyutils.log.LPLogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LPLoggerTest {

    @After
    public void tearDown() {
        // enable is static, so it is switched off after each test to keep it from leaking into the
        // next one.
        LPLogger.enable = false;
    }

    @Test
    public void everyLevelIsRecordedUnderItsTagWhileThePrettyOutputIsOff() {
        LPLogger.d("Room", "joined");
        LPLogger.v("Room", "frame");
        LPLogger.w("Room", "slow");
        // An empty tag is replaced by the LivePlayerCore tag, as the assertions below check.
        LPLogger.e("", "lost");
        LPLogger.json("Room", "{}");

        List<ShadowLog.LogItem> room = ShadowLog.getLogsForTag("Room");
        // Three, not five: the error went to the fallback tag, and json writes nothing under Room
        // while enable is off.
        assertEquals(3, room.size());
        assertEquals(Log.DEBUG, room.get(0).type);
        assertEquals(Log.VERBOSE, room.get(1).type);
        assertEquals(Log.WARN, room.get(2).type);
        List<ShadowLog.LogItem> fallback = ShadowLog.getLogsForTag("LivePlayerCore");
        assertEquals(1, fallback.size());
        assertEquals(Log.ERROR, fallback.get(0).type);
        assertEquals("lost", fallback.get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("acmelog").isEmpty());
    }

    @Test
    public void enabledAlsoWritesThePrettyOutput() {
        LPLogger.enable = true;
        LPLogger.i("Room", "hello");
        assertEquals(1, ShadowLog.getLogsForTag("Room").size());
        boolean pretty = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            pretty |= item.tag.startsWith("acmelog") && item.msg.contains("hello");
        }
        assertTrue(pretty);
    }
}
