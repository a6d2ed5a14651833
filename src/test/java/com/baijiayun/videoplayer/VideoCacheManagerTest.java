/*
 * Checks VideoCacheManager's index in Room together with the files in the app's external
 * video_cache folder. Each saveCacheEntry removes files no entry refers to, drops entries older
 * than maxCacheAge and trims by size against maxCacheSize, deleting the files of what it drops.
 * Entries are aged by changing their timestamp and inserting them again. removeCacheEntry deletes
 * an entry along with its video and index files.
 */
package com.baijiayun.videoplayer;

import android.app.Application;

import com.baijiayun.videoplayer.cache.VideoDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video cache's index over Room: entries are kept, trimmed by age and size, and files follow them. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getExternalCacheDir(), "video_cache");

    /**
     * Writes a zero-filled file of the given size into the cache folder, creating the folder when
     * needed.
     */
    private File file(String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void oldAndOversizedEntriesAndUnreferencedFilesAreTrimmed() throws Exception {
        // A 250-byte cap means the 200-byte and 100-byte videos cannot both stay.
        VideoCacheManager.maxCacheSize = 250;
        VideoCacheDao dao = VideoDatabase.getInstance(app).getVideoCacheDao();
        File stray = file("stray.tmp", 1);
        File oldVideo = file("old.mp4", 10);
        VideoCacheManager.saveCacheEntry(app, "old", oldVideo.getPath(), null);
        // The first save already deletes stray.tmp, since no entry refers to it.
        assertFalse(stray.exists());
        VideoCacheEntity old = dao.findByKey("old");
        // Moving the timestamp one past maxCacheAge makes the entry expire on the next save.
        old.timestamp -= VideoCacheManager.maxCacheAge + 1;
        dao.insert(old);
        File bigVideo = file("big.mp4", 200);
        VideoCacheManager.saveCacheEntry(app, "big", bigVideo.getPath(), null);
        VideoCacheEntity big = dao.findByKey("big");
        // Aging big by 1000 makes it older than the new entry, so it is the one dropped when the
        // size cap is hit.
        big.timestamp -= 1000;
        dao.insert(big);
        File newVideo = file("new.mp4", 100);
        File newIndex = file("new.idx", 5);
        VideoCacheManager.saveCacheEntry(app, "new", newVideo.getPath(), newIndex.getPath());

        // After the third save, old has expired and big is gone because 200 plus 100 exceeds 250.
        // Only new stays, and its fileSize of 100 counts the video without its 5-byte index.
        List<VideoCacheEntity> kept = dao.getAll();
        assertEquals(1, kept.size());
        assertEquals("new", kept.get(0).key);
        assertEquals(100, kept.get(0).fileSize);
        assertTrue(newVideo.exists() && newIndex.exists());
        assertFalse(oldVideo.exists() || bigVideo.exists());

        // saving a key again replaces its entry
        File newerIndex = file("newer.idx", 5);
        VideoCacheManager.saveCacheEntry(app, "new", newVideo.getPath(), newerIndex.getPath());
        assertEquals(1, dao.getAll().size());
        // The replaced entry's former index file is deleted once nothing refers to it.
        assertFalse(newIndex.exists());

        VideoCacheManager.removeCacheEntry(app, "new");
        assertTrue(dao.getAll().isEmpty());
        assertFalse(newVideo.exists() || newerIndex.exists());
    }
}
