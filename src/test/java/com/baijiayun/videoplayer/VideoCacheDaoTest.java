package com.baijiayun.videoplayer;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The video cache's table through the first commit's DAO, in an in-memory database of that table. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheDaoTest {

    public abstract static class CacheDatabase extends RoomDatabase {
    }

    private final CacheDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CacheDatabase.class)
            .allowMainThreadQueries().build();
    private final VideoCacheDao dao = new VideoCacheDaoImpl(db);

    @After
    public void close() {
        db.close();
    }

    private static VideoCacheEntity entry(String key, long timestamp) {
        VideoCacheEntity entity = new VideoCacheEntity();
        entity.key = key;
        entity.timestamp = timestamp;
        entity.videoPath = "/cache/" + key + ".mp4";
        return entity;
    }

    @Test
    public void entriesAreStoredFoundListedNewestFirstAndDeleted() {
        dao.insert(entry("a", 100));
        dao.insert(entry("b", 300));
        dao.insert(entry("c", 200));

        VideoCacheEntity found = dao.findByKey("b");
        assertEquals("/cache/b.mp4", found.videoPath);
        assertNull(found.indexPath);
        assertTrue(found.id > 0);

        List<VideoCacheEntity> all = dao.getAll();
        assertEquals(List.of("b", "c", "a"), List.of(all.get(0).key, all.get(1).key, all.get(2).key));

        dao.delete(found);
        assertNull(dao.findByKey("b"));
        assertEquals(2, dao.getAll().size());
    }

    @Test
    public void insertingAnExistingKeyReplacesItsRow() {
        dao.insert(entry("a", 100));
        dao.insert(entry("a", 500));
        List<VideoCacheEntity> all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals(500, all.get(0).timestamp);
    }
}
