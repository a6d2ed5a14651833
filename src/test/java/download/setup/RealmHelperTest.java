/*
 * Calls initRealm, then checks that the default Realm configuration has schema version 3 and that
 * DownloadItem, DownloadParent and Chapter carry their newer fields. It then runs the
 * configuration's migration by hand on small named dynamic stores built by oldStore, to see which
 * fields each starting version gains.
 */
package download.setup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    /**
     * Opens a named store and creates a DownloadItem class with one String field for each given
     * name, standing in for a store written at an older schema.
     */
    private static DynamicRealm oldStore(String name, String... fields) {
        DynamicRealm realm = DynamicRealm.getInstance(new RealmConfiguration.Builder().name(name).build());
        RealmObjectSchema schema = realm.getSchema().create("DownloadItem");
        for (String field : fields) {
            schema.addField(field, String.class);
        }
        return realm;
    }

    @Test
    public void initRealmSetsTheDefaultStoreAndItsMigrationSteps() {
        RealmHelper.initRealm(RuntimeEnvironment.getApplication());
        RealmConfiguration config = Realm.getDefaultConfiguration();
        assertEquals(3, config.getSchemaVersion());
        // try-with-resources closes the Realm instance after the schema checks.
        try (Realm realm = RealmHelper.getRealm()) {
            assertTrue(realm.getSchema().get("DownloadItem").hasField("downloadClassification"));
            assertTrue(realm.getSchema().get("DownloadParent").hasField("path"));
            assertTrue(realm.getSchema().get("Chapter").hasField("chapterName"));
        }

        RealmMigration migration = config.getMigration();
        DynamicRealm fromOne = oldStore("v1.realm", "key");
        // A start at version 1 gains extraInfo, updateAt and downloadClassification.
        migration.migrate(fromOne, 1, 3);
        RealmObjectSchema items = fromOne.getSchema().get("DownloadItem");
        assertTrue(items.hasField("extraInfo") && items.hasField("updateAt") && items.hasField("downloadClassification"));

        DynamicRealm fromTwo = oldStore("v2.realm", "key", "extraInfo");
        migration.migrate(fromTwo, 2, 3);
        items = fromTwo.getSchema().get("DownloadItem");
        assertTrue(items.hasField("downloadClassification"));
        // A start at version 2 gains only downloadClassification, so updateAt is added by a step
        // that runs only from version 1.
        assertFalse(items.hasField("updateAt"));

        DynamicRealm empty = DynamicRealm.getInstance(new RealmConfiguration.Builder().name("empty.realm").build());
        // On a store that has no DownloadItem class, the migration runs without creating that
        // class.
        migration.migrate(empty, 1, 3);
        assertNull(empty.getSchema().get("DownloadItem"));
    }
}
