/*
 * Robolectric tests for the Realm proxy classes of the download models, run against the realm that
 * RealmHelper sets up for the test application. setUp opens the realm and tearDown closes it. item
 * builds an unmanaged item with its series and chapter, find looks an item up by key, and rowOf
 * reads a managed object's row key so that two references can be checked for sharing one row. The
 * tests cover saving and updating, the primary-key rules and creation from JSON.
 */
package app.download;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import download.DownloadChapter;
import download.DownloadItem;
import download.DownloadSeries;
import download.setup.RealmHelper;
import io.realm.Realm;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RealmProxiesTest {
    private Realm realm;

    @Before
    public void setUp() {
        RealmHelper.initRealm(RuntimeEnvironment.getApplication());
        realm = RealmHelper.getRealm();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * The chapter's title comes from chapterId, and its subtitle is built from the same id, so c1
     * gives the subtitle "Chapter c1".
     */
    private static DownloadItem item(String key, String seriesKey, String chapterId) {
        DownloadSeries series = new DownloadSeries();
        series.setKey(seriesKey);
        series.setName("Course " + seriesKey);
        DownloadChapter chapter = new DownloadChapter();
        chapter.setTitle(chapterId);
        chapter.setSubtitle("Chapter " + chapterId);
        DownloadItem item = new DownloadItem();
        item.setKey(key);
        item.setFileUrl("https://v.test/" + key);
        item.setParent(series);
        item.setChapter(chapter);
        return item;
    }

    private static long rowOf(Object managed) {
        // Works only on managed objects, whose proxies expose their row. Equal keys mean one
        // stored row.
        return ((RealmObjectProxy) managed).realmGet$proxyState().getRow().getObjectKey();
    }

    private DownloadItem find(String key) {
        return realm.where(DownloadItem.class).equalTo("key", key).findFirst();
    }

    @Test
    public void itemsAreSavedFoundAndUpdatedThroughTheirProxies() {
        realm.executeTransaction(r -> r.copyToRealm(item("k1", "s1", "c1")));
        DownloadItem stored = find("k1");
        // Objects read from the realm are generated proxy instances, not plain DownloadItem
        // objects.
        assertTrue(stored instanceof DownloadItemRealmProxy);
        // No status was set, so STATUS_3 is what a fresh item stores.
        assertEquals(DownloadItem.STATUS_3, stored.getDownloadStatus());
        assertEquals("Course s1", stored.getParent().getName());
        assertEquals("c1", stored.getChapter().getTitle());
        assertEquals("Chapter c1", stored.getChapter().getSubtitle());

        // Progress and status are read as AppActionModule reads them, after a write on the row.
        realm.executeTransaction(r -> {
            // Managed objects can only be changed inside a transaction.
            stored.setFileSize(2048);
            stored.setCurrentSize(512);
            stored.setDownloadStatus(DownloadItem.STATUS_2);
        });
        // Progress is derived from the sizes: 512 of 2048 bytes gives 25.
        assertEquals(25, find("k1").getProgress());
        assertEquals(DownloadItem.STATUS_2, find("k1").getDownloadStatus());

        // Update by key: the same row, the same series row re-used by a second item.
        DownloadItem again = item("k1", "s1", "c1");
        again.setFileName("renamed");
        // copyToRealmOrUpdate finds the existing row by primary key and overwrites it instead of
        // throwing.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(again));
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(item("k2", "s1", "c2")));
        assertEquals("renamed", find("k1").getFileName());
        // Both items link to the series keyed s1, so that series row is updated in place rather
        // than duplicated.
        assertEquals(rowOf(find("k1").getParent()), rowOf(find("k2").getParent()));

        // Detached copies are plain objects that keep the values.
        DownloadItem copy = realm.copyFromRealm(find("k2"));
        assertEquals("c2", copy.getChapter().getChapterId());
        assertEquals("s1", copy.getParent().getKey());
    }

    @Test
    public void primaryKeysCanNeitherRepeatNorChange() {
        realm.executeTransaction(r -> r.copyToRealm(item("k1", "s1", "c1")));
        try {
            // Plain copyToRealm with a key that already exists must throw rather than update.
            realm.executeTransaction(r -> r.copyToRealm(item("k1", "s2", "c2")));
            fail();
        } catch (RealmException expected) {
        }
        try {
            // Setting the key of a stored item must throw a RealmException.
            find("k1").setKey("other");
            fail();
        } catch (RealmException expected) {
        }
        try {
            // The proxy's static insert keeps the same rule: a duplicate key throws. It starts
            // here with an empty object cache.
            DownloadItemRealmProxy.insert(realm, item("k1", "s3", "c3"), new HashMap<>());
            fail();
        } catch (RealmException expected) {
        }
        try {
            // The chapter id acts as the chapter's primary key, so it cannot change either.
            find("k1").getChapter().setChapterId("c9");
            fail();
        } catch (RealmException expected) {
        }
    }

    @Test
    public void jsonObjectsAreCreatedOrUpdatedWithTheirLinks() throws Exception {
        realm.executeTransaction(r -> {
            try {
                // The last argument is the update flag. With false, the first call creates the
                // row. With true, the second call merges into that row.
                DownloadItemRealmProxy.createOrUpdateUsingJsonObject(r, new JSONObject(
                        "{\"key\":\"j1\",\"fileUrl\":\"u\",\"downloadStatus\":1,"
                                + "\"parent\":{\"key\":\"p\",\"name\":\"P\"},\"chapter\":{\"chapterId\":\"c\",\"chapterName\":\"C\"}}"), false);
                // Only fields present in the JSON change. The explicit null chapter clears the
                // link, while fileUrl and the status keep their earlier values.
                DownloadItemRealmProxy.createOrUpdateUsingJsonObject(r, new JSONObject(
                        "{\"key\":\"j1\",\"chapter\":null}"), true);
            } catch (Exception e) {
                // JSONException is a checked exception that the transaction lambda cannot throw,
                // so it is wrapped.
                throw new RuntimeException(e);
            }
        });
        DownloadItem stored = find("j1");
        // The downloadStatus of 1 from the JSON reads back as STATUS_1.
        assertEquals(DownloadItem.STATUS_1, stored.getDownloadStatus());
        assertEquals("u", stored.getFileUrl());
        assertEquals("P", stored.getParent().getName());
        assertNull(stored.getChapter());
        // Clearing the link leaves the chapter row in the realm, where the first call created it
        // from the nested chapter object.
        assertEquals("C", realm.where(DownloadChapter.class).equalTo("chapterId", "c").findFirst().getChapterName());
    }
}
