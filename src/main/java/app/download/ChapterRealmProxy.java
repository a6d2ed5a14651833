/*
 * Maps a DownloadChapter onto a Realm table named "Chapter" with three columns: the string primary
 * key chapterId, a link parent to a DownloadSeries row, and a nullable chapterName. Each instance
 * is a view over one row: injectProxyState takes the realm, row and column indexes from the
 * thread-local object context, and the accessors then read and write that row. The static methods
 * move plain objects into the Realm, by building a new row or overwriting the one found by primary
 * key, while createDetachedCopy copies rows back out. The parent goes through
 * DownloadParentRealmProxy, and a cache of handled objects stores shared or cyclic references
 * once.
 */
package app.download;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import download.DownloadChapter;
import download.DownloadSeries;

public class ChapterRealmProxy extends DownloadChapter
    implements RealmObjectProxy, ChapterAccessor {

    /**
     * Builds a one-line summary such as "Chapter =
     * proxy[{chapterId:c1},{parent:DownloadParent},{chapterName:null}]"; a detached or deleted
     * object yields "Invalid object" instead of failing on the row read.
     */
    @Override
    @SuppressWarnings("cast")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Chapter = proxy[");
        {
            stringBuilder.append("{chapterId:");
            stringBuilder.append(getChapterId() != null ? getChapterId() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{parent:");
            // Only the presence of a parent is shown, as the fixed word DownloadParent, so the
            // linked row is never read and a parent that links back cannot cause endless
            // recursion.
            stringBuilder.append(getParent() != null ? "DownloadParent" : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{chapterName:");
            stringBuilder.append(getChapterName() != null ? getChapterName() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Runs once per instance: a second call returns early, so the row bound first is kept. It
     * reads realm, row, column info, the default-value flag and the excluded field names from the
     * thread-local context, so that context must be set before the call.
     */
    @Override
    public void injectProxyState() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.objectContext.get();
        this.columnInfo = (ChapterColumnInfo) realmContext.getColumnInfo();
        proxyState = new ProxyState<DownloadChapter>(this);
        proxyState.setRealm(realmContext.getRealm());
        proxyState.setRow(realmContext.getRow());
        proxyState.setAcceptDefaultValue(realmContext.getAcceptDefaultValue());
        proxyState.setExcludeFields(realmContext.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public String getChapterId() {
        // Fails when the Realm is closed or used from the wrong thread, before any row read
        // happens.
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.chapterIdIndex);
    }

    @Override
    public void setChapterId(String value) {
        // Outside construction the key is locked and the call always throws. During construction
        // it does nothing, because the key is written when the row is created: by OsObjectBuilder
        // in copy, by createRowWithPrimaryKey in insert, or by createObjectInternal for JSON.
        if (!proxyState.isUnderConstruction()) {
            // Primary key fields are not allowed to be changed once an object is managed.
            proxyState.getRealm().checkIfValid();
            throw new RealmException("Primary key field 'chapterId' cannot be changed after object was created.");
        }
    }

    /**
     * Returns null for an empty link; otherwise it looks up the DownloadSeries row by the object
     * key stored in the link column and returns it as a managed object.
     */
    @Override
    @SuppressWarnings("cast")
    public DownloadSeries getParent() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNullLink(columnInfo.parentIndex)) {
            return null;
        }
        return proxyState.getRealm().get(DownloadSeries.class, proxyState.getRow().getLink(columnInfo.parentIndex), false, Collections.<String>emptyList());
    }

    /**
     * Two modes share this setter. While the proxy is being built, writes go through the table
     * with the default flag set; after that they go straight to the row and need a valid Realm.
     */
    @Override
    public void setParent(DownloadSeries value) {
        Realm realm = (Realm) proxyState.getRealm();
        if (proxyState.isUnderConstruction()) {
            // When the context did not accept default values, setters during construction write
            // nothing and leave the new row's own values.
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            // A field listed as excluded is skipped here, so the caller that excluded it can set
            // it after construction, as createOrUpdateUsingJsonObject does for parent.
            if (!proxyState.getExcludeFields().contains("parent")) {
                if (value != null) {
                    // An unmanaged parent is first copied into this Realm, because a link can only
                    // hold the object key of a row that exists.
                    if (!RealmObject.isManaged(value)) {
                        value = realm.copyToRealm(value);
                    }
                }

                final Row row = proxyState.getRow();
                if (value == null) {
                    row.nullifyLink(columnInfo.parentIndex);
                } else {
                    proxyState.checkValidObject(value);
                    // The final true marks this as a default value, the same flag used for every
                    // write made during construction.
                    row.getTable().setLink(columnInfo.parentIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow().getObjectKey(), true);
                }
            }
        } else {
            // In the managed mode an unmanaged value is not copied; checkValidObject rejects an
            // unusable value before its row key is read.
            proxyState.getRealm().checkIfValid();
            if (value == null) {
                proxyState.getRow().nullifyLink(columnInfo.parentIndex);
            } else {
                proxyState.checkValidObject(value);
                proxyState.getRow().setLink(columnInfo.parentIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow().getObjectKey());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getChapterName() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.chapterNameIndex);
    }

    /**
     * Same two modes as setParent: during construction it honours the default-value flag and
     * writes through the table; afterwards it checks the Realm and writes the row. Null stores a
     * database null, since the column is not required.
     */
    @Override
    public void setChapterName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.chapterNameIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.chapterNameIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            if (value == null) {
                proxyState.getRow().setNull(columnInfo.chapterNameIndex);
            } else {
                proxyState.getRow().setString(columnInfo.chapterNameIndex, value);
            }
        }
    }

    /**
     * Hashes the Realm file path, table name and object key, the same three values equals
     * compares, so equal proxies always get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getName();
        long objKey = proxyState.getRow().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit key is folded into 32 bits by XOR-ing its halves: key 7 gives 7, and key
        // 4294967297 (high half 1, low half 1) gives 0.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they view the same row in the same state: same Realm path,
     * same frozen flag, same version, same table and same object key. Field values are not
     * compared, so two rows with equal content differ.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        ChapterRealmProxy aDownloadChapter = (ChapterRealmProxy)o;

        final BaseRealm realm = this.proxyState.getRealm();
        final BaseRealm otherRealm = aDownloadChapter.proxyState.getRealm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        // A frozen and a live view of one row count as different objects, and two frozen views
        // taken at different versions differ as well.
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = this.proxyState.getRow().getTable().getName();
        String otherTableName = aDownloadChapter.proxyState.getRow().getTable().getName();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (this.proxyState.getRow().getObjectKey() != aDownloadChapter.proxyState.getRow().getObjectKey()) {
            return false;
        }

        return true;
    }

    /**
     * Schema this proxy expects for "Chapter", built once when the class loads and returned by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indexes for this instance's table, taken from the object context in injectProxyState.
     */
    private ChapterColumnInfo columnInfo;
    /**
     * Realm, row and construction state for this instance; it is null until injectProxyState runs,
     * and every accessor uses it.
     */
    private ProxyState<DownloadChapter> proxyState;

    private final static String EMPTY = "";

    /**
     * Schema class name for DownloadChapter rows; getClassName returns the same string.
     */
    public static final class ClassName {
        public static final String className = "Chapter";
    }

    /**
     * Holds the column index of each of the three fields, resolved by name from the "Chapter"
     * schema, so accessors address columns by number.
     */
    public static final class ChapterColumnInfo extends ColumnInfo {
        public long chapterIdIndex;
        public long parentIndex;
        public long chapterNameIndex;

        public ChapterColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 is the number of columns registered by the three addColumnDetails calls below.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Chapter");
            this.chapterIdIndex = addColumnDetails("chapterId", "chapterId", objectSchemaInfo);
            this.parentIndex = addColumnDetails("parent", "parent", objectSchemaInfo);
            this.chapterNameIndex = addColumnDetails("chapterName", "chapterName", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(mutable); copyColumnInfo moves the three indexes over, so
         * the new instance points at the same columns.
         */
        public ChapterColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copyColumnInfo(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new ChapterColumnInfo(this, mutable);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ChapterColumnInfo src = (ChapterColumnInfo) rawSrc;
            final ChapterColumnInfo dst = (ChapterColumnInfo) rawDst;
            dst.chapterIdIndex = src.chapterIdIndex;
            dst.parentIndex = src.parentIndex;
            dst.chapterNameIndex = src.chapterNameIndex;
        }
    }

    /**
     * Marks construction done, so later setter calls take the managed path and setChapterId
     * throws. The proxy state must already be in place when this runs, which is why every caller
     * sets the object context before new.
     */
    public ChapterRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns a managed copy of object. An unfrozen proxy already in this Realm is returned as is,
     * a cached copy is reused, and otherwise update chooses between overwriting the row with the
     * same chapterId and building a new one. A proxy from another thread is rejected.
     */
    public static DownloadChapter copyOrUpdate(Realm realm, ChapterColumnInfo columnInfo, DownloadChapter object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Frozen objects skip the shortcut and are always copied, since a frozen object cannot
            // be returned as a live one.
            if (!RealmObject.isFrozen(object)) {
                if (proxy.realmGet$proxyState().getRealm() != null) {
                    BaseRealm realm$realm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm();
                    // Realm instances are bound to their thread, so an object from a Realm on
                    // another thread cannot even be read here.
                    if (realm$realm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other"
                            + " threads cannot be copied into this Realm instance.");
                    }
                    // Same file means the object already lives in this Realm, so no copy is
                    // needed.
                    if (realm$realm.getPath().equals(realm.getPath())) {
                        return object;
                    }
                }
            }
        }
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies, so an object reached twice, for
        // example through a cycle, is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (DownloadChapter) cachedRealmObject;
        }

        DownloadChapter realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(DownloadChapter.class);
            long pkColumnIndex = columnInfo.chapterIdIndex;
            String value = object.getChapterId();
            long objKey = value == null
                    ? table.findFirstNull(pkColumnIndex)
                    : table.findFirstString(pkColumnIndex, value);
            // findFirst returns -1 when no row holds this key. For a found row a proxy is made and
            // cached before update runs, so references back to this chapter resolve to it.
            if (objKey != -1L) {
                try {
                    realmContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new ChapterRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    realmContext.clear();
                }
            } else {
                // No row matches the key, so the object is inserted as new instead.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Inserts newObject as a new row and returns its proxy; a cached copy is returned unchanged.
     * Scalar fields, including the primary key, go into the row when it is created, and the parent
     * link is set afterwards so it can point at a copy made later.
     */
    public static DownloadChapter copy(Realm realm, ChapterColumnInfo columnInfo, DownloadChapter newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DownloadChapter) cachedRealmObject;
        }

        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(DownloadChapter.class), flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.chapterIdIndex, newObject.getChapterId());
        builder.addString(columnInfo.chapterNameIndex, newObject.getChapterName());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        ChapterRealmProxy realmObjectCopy = newProxyForRow(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add any object fields that needs to be updated
        DownloadSeries parentObj = newObject.getParent();
        // The parent is taken from the cache when it was already copied; otherwise it is copied or
        // updated with the same update flag, and the recursion meets this chapter in the cache.
        if (parentObj == null) {
            realmObjectCopy.setParent(null);
        } else {
            DownloadSeries cacheparent = (DownloadSeries) cache.get(parentObj);
            if (cacheparent != null) {
                realmObjectCopy.setParent(cacheparent);
            } else {
                realmObjectCopy.setParent(DownloadParentRealmProxy.copyOrUpdate(realm, (DownloadParentRealmProxy.DownloadParentColumnInfo) realm.getSchema().getColumnInfo(DownloadSeries.class), parentObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object as a new row through native table calls and returns its object key, without
     * making proxies. An unfrozen proxy of this Realm returns its own key. A chapterId already in
     * the table throws, so insert never overwrites.
     */
    public static long insert(Realm realm, DownloadChapter object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow().getObjectKey();
        }
        Table table = realm.getTable(DownloadChapter.class);
        long tableNativePtr = table.getNativePtr();
        ChapterColumnInfo columnInfo = (ChapterColumnInfo) realm.getSchema().getColumnInfo(DownloadChapter.class);
        long pkColumnIndex = columnInfo.chapterIdIndex;
        String primaryKeyValue = object.getChapterId();
        long objKey = primaryKeyValue == null
                ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        // A null chapterId is a valid key here: the lookup searches for the null key, so only one
        // row can have it.
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is cached before the parent is handled, so a parent that leads back to this
        // chapter finds this row rather than inserting it again.
        cache.put(object, objKey);

        DownloadSeries parentObj = object.getParent();
        // A null parent or null chapterName writes nothing and leaves the new row's empty values.
        if (parentObj != null) {
            Long cacheParent = cache.get(parentObj);
            if (cacheParent == null) {
                // Parents not yet written in this pass are inserted through their own proxy, which
                // may throw on their duplicate keys too.
                cacheParent = DownloadParentRealmProxy.insert(realm, parentObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentIndex, objKey, cacheParent, false);
        }

        String realmGet$chapterName = object.getChapterName();
        if (realmGet$chapterName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chapterNameIndex, objKey, realmGet$chapterName, false);
        }
        return objKey;
    }

    /**
     * Inserts each object like insert, but fetches the table and column info once for the whole
     * iterator. Objects already in the cache, including ones added as parents earlier in the loop,
     * are skipped.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DownloadChapter.class);
        long tableNativePtr = table.getNativePtr();
        ChapterColumnInfo columnInfo = (ChapterColumnInfo) realm.getSchema().getColumnInfo(DownloadChapter.class);
        long pkColumnIndex = columnInfo.chapterIdIndex;
        DownloadChapter object = null;
        while (objects.hasNext()) {
            object = (DownloadChapter) objects.next();
            // Skipped objects keep their cached key; an object listed twice is written only once
            // and so does not trip the duplicate-key check.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow().getObjectKey());
                    continue;
                }
                String primaryKeyValue = object.getChapterId();
                long objKey = primaryKeyValue == null
                        ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                        : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                if (objKey == -1L) {
                    objKey = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, objKey);
                DownloadSeries parentObj = object.getParent();
                if (parentObj != null) {
                    Long cacheParent = cache.get(parentObj);
                    if (cacheParent == null) {
                        cacheParent = DownloadParentRealmProxy.insert(realm, parentObj, cache);
                    }
                    table.setLink(columnInfo.parentIndex, objKey, cacheParent, false);
                }
                String realmGet$chapterName = ((ChapterAccessor) object).getChapterName();
                if (realmGet$chapterName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chapterNameIndex, objKey, realmGet$chapterName, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row that already has this chapterId is reused and overwritten instead of
     * causing an exception.
     */
    public static long insertOrUpdate(Realm realm, DownloadChapter object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow().getObjectKey();
        }
        Table table = realm.getTable(DownloadChapter.class);
        long tableNativePtr = table.getNativePtr();
        ChapterColumnInfo columnInfo = (ChapterColumnInfo) realm.getSchema().getColumnInfo(DownloadChapter.class);
        long pkColumnIndex = columnInfo.chapterIdIndex;
        String primaryKeyValue = object.getChapterId();
        long objKey = primaryKeyValue == null
                ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        // When the row exists it is kept and its fields overwritten; no new row is made.
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, objKey);

        DownloadSeries parentObj = object.getParent();
        if (parentObj != null) {
            Long cacheParent = cache.get(parentObj);
            if (cacheParent == null) {
                cacheParent = DownloadParentRealmProxy.insertOrUpdate(realm, parentObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentIndex, objKey, cacheParent, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentIndex, objKey);
        }

        String realmGet$chapterName = object.getChapterName();
        if (realmGet$chapterName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.chapterNameIndex, objKey, realmGet$chapterName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.chapterNameIndex, objKey, false);
        }
        return objKey;
    }

    /**
     * The batch form of insertOrUpdate: one table lookup for all objects, cached objects skipped,
     * and for each of the rest an existing row with the same chapterId overwritten or a new one
     * created.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DownloadChapter.class);
        long tableNativePtr = table.getNativePtr();
        ChapterColumnInfo columnInfo = (ChapterColumnInfo) realm.getSchema().getColumnInfo(DownloadChapter.class);
        long pkColumnIndex = columnInfo.chapterIdIndex;
        DownloadChapter object = null;
        while (objects.hasNext()) {
            object = (DownloadChapter) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow().getObjectKey());
                    continue;
                }
                String primaryKeyValue = object.getChapterId();
                long objKey = primaryKeyValue == null
                        ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                        : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                if (objKey == -1L) {
                    objKey = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, objKey);
                DownloadSeries parentObj = ((ChapterAccessor) object).getParent();
                if (parentObj != null) {
                    Long cacheParent = cache.get(parentObj);
                    if (cacheParent == null) {
                        cacheParent = DownloadParentRealmProxy.insertOrUpdate(realm, parentObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.parentIndex, objKey, cacheParent, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.parentIndex, objKey);
                }
                String realmGet$chapterName = ((ChapterAccessor) object).getChapterName();
                if (realmGet$chapterName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.chapterNameIndex, objKey, realmGet$chapterName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.chapterNameIndex, objKey, false);
                }
            }
        }
    }

    /**
     * Copies a managed chapter into a new unmanaged DownloadChapter, following the parent link up
     * to maxDepth levels; beyond it, or for null input, returns null. With maxDepth 0 the chapter
     * is copied but its parent becomes null, because the parent call runs at depth 1.
     */
    public static DownloadChapter createDetachedCopy(DownloadChapter realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        DownloadChapter unmanagedObject;
        // The cache stores each copy with the shallowest depth at which it was reached, so one row
        // seen twice yields one unmanaged object.
        if (cachedObject == null) {
            unmanagedObject = new DownloadChapter();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (DownloadChapter) cachedObject.object;
            } else {
                unmanagedObject = (DownloadChapter) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        ChapterAccessor unmanagedCopy = (ChapterAccessor) unmanagedObject;
        ChapterAccessor realmSource = (ChapterAccessor) realmObject;
        unmanagedCopy.setChapterId(realmSource.getChapterId());

        // Deep copy of parent
        unmanagedCopy.setParent(DownloadParentRealmProxy.createDetachedCopy(realmSource.getParent() , currentDepth + 1, maxDepth, cache));
        unmanagedCopy.setChapterName(realmSource.getChapterName());

        return unmanagedObject;
    }

    /**
     * Overwrites every field of the row behind realmObject with newObject's values in one builder
     * call and returns realmObject. The chapterId written equals the one used to find the row, so
     * the key does not change.
     */
    public static DownloadChapter update(Realm realm, ChapterColumnInfo columnInfo, DownloadChapter realmObject, DownloadChapter newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(DownloadChapter.class), flags);
        builder.addString(columnInfo.chapterIdIndex, ((ChapterAccessor) newObject).getChapterId());

        DownloadSeries parentObj = newObject.getParent();
        // A null parent clears the link; an uncached parent is copied or updated with update true,
        // so a parent row with the same key is also overwritten.
        if (parentObj == null) {
            builder.addNull(columnInfo.parentIndex);
        } else {
            DownloadSeries cacheParent = (DownloadSeries) cache.get(parentObj);
            if (cacheParent != null) {
                builder.addObject(columnInfo.parentIndex, cacheParent);
            } else {
                builder.addObject(columnInfo.parentIndex, DownloadParentRealmProxy.copyOrUpdate(realm, (DownloadParentRealmProxy.DownloadParentColumnInfo) realm.getSchema().getColumnInfo(DownloadSeries.class), parentObj, true, cache, flags));
            }
        }

        builder.addString(columnInfo.chapterNameIndex, ((ChapterAccessor) newObject).getChapterName());

        // Writes the collected values into the existing row that matches the primary key given to
        // the builder.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }
    /**
     * Reads one JSON object into an unmanaged DownloadChapter, then copies it into the Realm. A
     * nested parent object is read by DownloadParentRealmProxy. Unknown names are skipped, and a
     * JSON null gives a null field.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DownloadChapter createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        DownloadChapter obj = new DownloadChapter();
        final ChapterAccessor objProxy = (ChapterAccessor) obj;
        reader.beginObject();
        boolean chapterIdFound = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("chapterId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setChapterId(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setChapterId(null);
                }
                // A chapterId with a null value still counts as present; only a missing name fails
                // below.
                chapterIdFound = true;
            } else if (name.equals("parent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.setParent(null);
                } else {
                    DownloadSeries parentObj = DownloadParentRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.setParent(parentObj);
                }
            } else if (name.equals("chapterName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.setChapterName(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.setChapterName(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs after the whole object is read, so the reader has consumed it even when
        // this throws.
        if (!chapterIdFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'chapterId'.");
        }
        // copyToRealm inserts the object as a new row.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds or finds a managed chapter from a JSONObject. With update, the row with the JSON's
     * chapterId is reused when it exists; otherwise a row is created with that key. Only fields
     * present in the JSON are written, so fields missing from it keep their old values on an
     * existing row.
     */
    public static DownloadChapter createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        DownloadChapter obj = null;
        if (update) {
            Table table = realm.getTable(DownloadChapter.class);
            long pkColumnIndex = ((ChapterColumnInfo) realm.getSchema().getColumnInfo(DownloadChapter.class)).chapterIdIndex;
            // isNull is true for a missing name as well as a JSON null, so in update mode a
            // missing chapterId searches for the row with the null key.
            long objKey = json.isNull("chapterId") ? table.findFirstNull(pkColumnIndex) : table.findFirstString(pkColumnIndex, json.getString("chapterId"));
            if (objKey != -1L) {
                final BaseRealm.RealmObjectContext realmContext = BaseRealm.objectContext.get();
                try {
                    realmContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(DownloadChapter.class), false, Collections.<String> emptyList());
                    obj = new ChapterRealmProxy();
                } finally {
                    realmContext.clear();
                }
            }
        }
        // The primary key is required only when a new row has to be made: in update mode a found
        // row needs no key check, otherwise a missing chapterId throws.
        if (obj == null) {
            // Excluding parent stops setParent from writing during construction, so the link is
            // set only once, by the explicit setParent below.
            if (json.has("parent")) {
                excludeFields.add("parent");
            }
            if (json.has("chapterId")) {
                if (json.isNull("chapterId")) {
                    obj = (ChapterRealmProxy) realm.createObjectInternal(DownloadChapter.class, null, true, excludeFields);
                } else {
                    obj = (ChapterRealmProxy) realm.createObjectInternal(DownloadChapter.class, json.getString("chapterId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'chapterId'.");
            }
        }
        final ChapterAccessor objProxy = (ChapterAccessor) obj;
        if (json.has("parent")) {
            if (json.isNull("parent")) {
                objProxy.setParent(null);
            } else {
                DownloadSeries parentObj = DownloadParentRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parent"), update);
                objProxy.setParent(parentObj);
            }
        }
        if (json.has("chapterName")) {
            if (json.isNull("chapterName")) {
                objProxy.setChapterName(null);
            } else {
                objProxy.setChapterName(json.getString("chapterName"));
            }
        }
        return obj;
    }
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ChapterColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ChapterColumnInfo(schemaInfo);
    }

    public static String getClassName() {
        return "Chapter";
    }

    /**
     * Binds a new proxy to row by setting the thread-local context, constructing the proxy and
     * clearing the context again, so the next proxy cannot pick up this row.
     */
    public static ChapterRealmProxy newProxyForRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext realmContext = BaseRealm.objectContext.get();
        realmContext.set(realm, row, realm.getSchema().getColumnInfo(DownloadChapter.class), false, Collections.<String>emptyList());
        ChapterRealmProxy obj = new ChapterRealmProxy();
        realmContext.clear();
        return obj;
    }

    /**
     * Declares the "Chapter" class with three persisted properties and no computed ones; the
     * parent link points to the "DownloadParent" class.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(EMPTY, "Chapter", false, 3, 0);
        // The true flag marks chapterId as the primary key, the column every lookup above
        // searches; chapterName has no such flag, and no property is required.
        builder.addPersistedProperty(EMPTY, "chapterId", RealmFieldType.STRING, true, false,  false);
        builder.addPersistedLinkProperty(EMPTY, "parent", RealmFieldType.OBJECT, "DownloadParent");
        builder.addPersistedProperty(EMPTY, "chapterName", RealmFieldType.STRING, false,  false,  false);
        return builder.build();
    }
}
