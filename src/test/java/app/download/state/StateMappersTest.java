/*
 * Checks two mappers that turn download-engine status values into DownloadItem status constants:
 * one takes integer codes, the other the TaskStatus enum. Each assertion pins one input to one
 * output, so a change to either mapping shows up here.
 */
package app.download.state;

import com.baijiayun.download.constant.TaskStatus;

import org.junit.Test;

import download.DownloadItem;

import static org.junit.Assert.assertEquals;

public class StateMappersTest {

    @Test
    public void ariaStatesMapOntoItemStatuses() {
        AriaStateMapper mapper = new AriaStateMapper();
        // Indexed by code: expected[c] is the status for code c, so code 3 must give STATUS_3, and
        // codes 0 and 7 both give STATUS_5.
        int[] expected = {DownloadItem.STATUS_5, DownloadItem.STATUS_1, DownloadItem.STATUS_4, DownloadItem.STATUS_3,
                DownloadItem.STATUS_2, DownloadItem.STATUS_3, DownloadItem.STATUS_3, DownloadItem.STATUS_5};
        for (int code = 0; code < expected.length; code++) {
            assertEquals("code " + code, expected[code], mapper.mapAriaStatus(code));
        }
        // A negative code, outside the table, must also give STATUS_5, the same as codes 0 and 7.
        assertEquals(DownloadItem.STATUS_5, mapper.mapAriaStatus(-1));
    }

    @Test
    public void taskStatusesMapOntoItemStatuses() {
        BaiJiaStateMapper mapper = new BaiJiaStateMapper();
        assertEquals(DownloadItem.STATUS_1, mapper.mapStatus(TaskStatus.Finish));
        assertEquals(DownloadItem.STATUS_3, mapper.mapStatus(TaskStatus.New));
        assertEquals(DownloadItem.STATUS_4, mapper.mapStatus(TaskStatus.Pause));
        assertEquals(DownloadItem.STATUS_2, mapper.mapStatus(TaskStatus.Downloading));
        assertEquals(DownloadItem.STATUS_5, mapper.mapStatus(TaskStatus.Error));
        assertEquals(DownloadItem.STATUS_5, mapper.mapStatus(TaskStatus.Cancel));
    }
}
