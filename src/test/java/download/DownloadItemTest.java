/*
 * Plain JUnit tests, with no Robolectric, of DownloadItem's status dispatch to its listener and of
 * generateKey. A Recorder logs each callback's name, and take() returns the log and clears it, so
 * each step checks only the calls it caused.
 */
package download;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import hash.HashUtils;
import listener.DownloadListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownloadItemTest {

    /**
     * Each callback appends its own name, so the log reads as the sequence of statuses the item
     * reported.
     */
    private static final class Recorder implements DownloadListener {
        final List<String> calls = new ArrayList<>();
        public void onWaiting(DownloadItem item) { calls.add("waiting"); }
        public void onDownloading(DownloadItem item) { calls.add("downloading"); }
        public void onPaused(DownloadItem item) { calls.add("paused"); }
        public void onError(DownloadItem item) { calls.add("error"); }
        public void onCompleted(DownloadItem item) { calls.add("completed"); }

        /**
         * Copies the log before clearing it, so the list it returns is not emptied by the clear.
         */
        List<String> take() {
            List<String> copy = new ArrayList<>(calls);
            calls.clear();
            return copy;
        }
    }

    @Test
    public void syncStatusCallsTheListenerOnStatusChanges() {
        DownloadItem item = new DownloadItem();
        Recorder recorder = new Recorder();
        // A new listener gets one onCompleted at once, beside the waiting state items start in.
        item.setDownloadListener(recorder);
        assertEquals(List.of("waiting", "completed"), recorder.take());

        item.setDownloadStatus(DownloadItem.STATUS_2);
        // STATUS_2 reports downloading, and syncStatus returns false because the status is not
        // complete.
        assertFalse(item.syncStatus());
        assertEquals(List.of("downloading"), recorder.take());

        item.setDownloadStatus(DownloadItem.STATUS_4);
        // Syncing the same non-complete status twice reports it only once.
        item.syncStatus();
        item.syncStatus();
        assertEquals(List.of("paused"), recorder.take());

        item.setDownloadStatus(DownloadItem.STATUS_5);
        item.syncStatus();
        assertEquals(List.of("error"), recorder.take());

        // Completion repeats until the caller records it as the last status.
        item.setDownloadStatus(DownloadItem.STATUS_1);
        assertTrue(item.syncStatus());
        assertTrue(item.syncStatus());
        assertEquals(List.of("completed", "completed"), recorder.take());
        // Once the last status is also STATUS_1, syncStatus returns false and reports nothing.
        item.setLastStatus(DownloadItem.STATUS_1);
        assertFalse(item.syncStatus());
        assertEquals(List.of(), recorder.take());
    }

    @Test
    public void generateKeyJoinsUidTypeIdPartParentAndItemId() {
        // For TYPE_3 the key joins uid, type, video id, parent key and item id: "u" + "3" + "42" +
        // "s" + "i" = "u342si".
        DownloadSeries parent = new DownloadSeries();
        parent.setKey("s");
        DownloadItem video = new DownloadItem();
        video.setUid("u");
        video.setFileType(DownloadItem.TYPE_3);
        video.setVideoId(42);
        video.setParent(parent);
        video.setItemId("i");
        video.generateKey();
        assertEquals("u342si", video.getKey());

        // For TYPE_31 the key joins uid, type, the hash of the file URL and a trailing "0"; the
        // video id 42 does not appear in it.
        DownloadItem file = new DownloadItem();
        file.setUid("u");
        file.setFileType(DownloadItem.TYPE_31);
        file.setVideoId(42);
        file.setFileUrl("https://v.test/a.mp4");
        file.generateKey();
        assertEquals("u31" + HashUtils.hash("https://v.test/a.mp4") + "0", file.getKey());
        // The hash is 32 characters long.
        assertEquals(32, HashUtils.hash("x").length());
    }

    /**
     * For TYPE_4 with no parent set, generateKey throws a NullPointerException, so a parent has to
     * be set first.
     */
    @Test(expected = NullPointerException.class)
    public void generateKeyOfAVideoNeedsItsParent() {
        DownloadItem video = new DownloadItem();
        video.setFileType(DownloadItem.TYPE_4);
        video.generateKey();
    }
}
