/*
 * Binds DownloadSeries objects to the "DownloadParent" table of a Realm store. The column info
 * maps the four field names to column indices. The managed accessors check the realm, then read or
 * write the bound row. The static helpers describe the expected schema, copy or insert unmanaged
 * series, detach copies and import from JSON. A proxy is made only through newProxyInstance: that
 * method fills this thread's object context, and the constructor pulls realm, row and flags from
 * it through injectProxyState. Until construction finishes, setters write only default values, and
 * key can never be changed afterwards.
 */
package app.download;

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
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import download.DownloadSeries;

/**
 * Managed view of a DownloadSeries stored in the "DownloadParent" table (key, name, type, path);
 * its realmGet$ and realmSet$ accessors read and write the row.
 */
public class DownloadParentRealmProxy extends DownloadSeries implements RealmObjectProxy {

    /**
     * Holds the column indices of the four fields, resolved against the opened store's schema. The
     * copy constructor and copyColumnInfo let the store hand out an independent copy.
     */
    public static final class DownloadParentColumnInfo extends ColumnInfo {
        public long keyIndex;
        public long nameIndex;
        public long typeIndex;
        public long pathIndex;

        public DownloadParentColumnInfo(OsSchemaInfo schemaInfo) {
            // Capacity for four columns, matching the four addColumnDetails calls below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DownloadParent");
            this.keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.pathIndex = addColumnDetails("path", "path", objectSchemaInfo);
        }

        public DownloadParentColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Copies this class's four indices from src. Without it the copy would hold zero
            // indices.
            copyColumnInfo(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new DownloadParentColumnInfo(this, mutable);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts fail with ClassCastException if a different ColumnInfo subclass is
            // passed.
            final DownloadParentColumnInfo src = (DownloadParentColumnInfo) rawSrc;
            final DownloadParentColumnInfo dst = (DownloadParentColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.nameIndex = src.nameIndex;
            dst.typeIndex = src.typeIndex;
            dst.pathIndex = src.pathIndex;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private DownloadParentColumnInfo columnInfo;
    private ProxyState<DownloadSeries> proxyState;

    public DownloadParentRealmProxy() {
        // proxyState is dereferenced here, so injectProxyState must already have run. Marking
        // construction finished makes later setters write real values, and makes realmSet$key
        // throw.
        proxyState.setConstructionFinished();
    }

    @Override
    public void injectProxyState() {
        // A second call keeps the first binding instead of reading the context again.
        if (proxyState != null) {
            return;
        }
        // The context must have been filled on this same thread, as newProxyInstance does.
        // Otherwise the column info, realm and row would be missing.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (DownloadParentColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<DownloadSeries>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$key() {
        // Validates the realm before touching the row, so a closed realm fails here instead of
        // giving a stale read.
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.keyIndex);
    }

    @Override
    public void realmSet$key(String value) {
        // key is the primary key. While under construction the call is ignored, because the row
        // was created with its key. After construction it always throws.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm().checkIfValid();
            throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$name() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        setString(columnInfo.nameIndex, value);
    }

    @Override
    public String realmGet$path() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.pathIndex);
    }

    @Override
    public void realmSet$path(String value) {
        setString(columnInfo.pathIndex, value);
    }

    @Override
    public int realmGet$type() {
        proxyState.getRealm().checkIfValid();
        // The column is an integer column read as long and narrowed to int.
        return (int) proxyState.getRow().getLong(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(int value) {
        // While under construction a value is written, flagged as a default, only if defaults are
        // accepted; otherwise it is dropped. After construction it goes straight to the row.
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue()) {
                final Row row = proxyState.getRow();
                row.getTable().setLong(columnInfo.typeIndex, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.typeIndex, value);
    }

    /**
     * Shared by name and path, which are nullable in the schema, so null becomes a null cell
     * instead of an error. It follows the same construction rules as realmSet$type.
     */
    private void setString(long columnIndex, String value) {
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue()) {
                final Row row = proxyState.getRow();
                if (value == null) {
                    row.getTable().setNull(columnIndex, row.getObjectKey(), true);
                } else {
                    row.getTable().setString(columnIndex, row.getObjectKey(), value, true);
                }
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnIndex);
        } else {
            proxyState.getRow().setString(columnIndex, value);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static DownloadParentColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DownloadParentColumnInfo(schemaInfo);
    }

    public static String getClassName() {
        return "DownloadParent";
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Describes the table as four persisted properties and no computed ones, matching the four
        // addPersistedProperty calls.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "DownloadParent", false, 4, 0);
        // The flags give key as the primary key and type as the only required field. That is why
        // the JSON importers reject a null type but accept a null key.
        builder.addPersistedProperty("", "key", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "type", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "path", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static DownloadParentRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // acceptDefaultValue is false and no fields are excluded, so setters called during
        // construction write nothing.
        context.set(realm, row, realm.getSchema().getColumnInfo(DownloadSeries.class), false, Collections.<String>emptyList());
        try {
            return new DownloadParentRealmProxy();
        } finally {
            // Clears the thread's context even if construction throws, so a later proxy cannot
            // pick up this row.
            context.clear();
        }
    }

    /**
     * An object already managed by this store is returned as it is; with update, the stored series
     * of the same key is overwritten, otherwise a new one is created.
     */
    public static DownloadSeries copyOrUpdate(Realm realm, DownloadParentColumnInfo columnInfo, DownloadSeries object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by the store at the same file path comes back unchanged. One
        // from another store is copied like an unmanaged one.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to their copies, so one source met twice in a copy pass
        // yields one stored object.
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (DownloadSeries) cached;
        }
        Table table = realm.getTable(DownloadSeries.class);
        // Looks up the row by key; a null key matches a row whose key is null. -1 means no match.
        long objKey = object.getKey() == null ? table.findFirstNull(columnInfo.keyIndex) : table.findFirstString(columnInfo.keyIndex, object.getKey());
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.keyIndex, object.getKey());
        builder.addString(columnInfo.nameIndex, object.getName());
        builder.addInteger(columnInfo.typeIndex, object.getType());
        builder.addString(columnInfo.pathIndex, object.getPath());
        Row row;
        // With update and an existing row, the builder overwrites that row's four columns. In any
        // other case, including update with no match, a new row is built.
        if (update && objKey != -1L) {
            builder.updateExistingTopLevelObject();
            row = table.getUncheckedRow(objKey);
        } else {
            row = builder.createNewObject();
        }
        DownloadParentRealmProxy realmObject = newProxyInstance(realm, row);
        cache.put(object, realmObject);
        return realmObject;
    }

    /**
     * Stores a series and returns its row key. A stored series with the same key makes it throw.
     */
    public static long insert(Realm realm, DownloadSeries object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache, false);
    }

    /**
     * Like insert, but a stored series with the same key has its name, type and path overwritten.
     */
    public static long insertOrUpdate(Realm realm, DownloadSeries object, Map<RealmModel, Long> cache) {
        return insert(realm, object, cache, true);
    }

    /** Without update, a stored series of the same key throws. */
    private static long insert(Realm realm, DownloadSeries object, Map<RealmModel, Long> cache, boolean update) {
        // A series already managed here is not rewritten; its existing row key is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow().getObjectKey();
        }
        Table table = realm.getTable(DownloadSeries.class);
        // The native pointer lets the writes below go straight to the table without creating a
        // proxy.
        long tableNativePtr = table.getNativePtr();
        DownloadParentColumnInfo columnInfo = (DownloadParentColumnInfo) realm.getSchema().getColumnInfo(DownloadSeries.class);
        String primaryKeyValue = object.getKey();
        long objKey = primaryKeyValue == null
                ? Table.nativeFindFirstNull(tableNativePtr, columnInfo.keyIndex)
                : Table.nativeFindFirstString(tableNativePtr, columnInfo.keyIndex, primaryKeyValue);
        // No row for the key means a new row is created with that key. An existing row throws
        // without update; with update, the code falls through and overwrites the other three
        // columns.
        if (objKey == -1L) {
            objKey = OsObject.createRowWithPrimaryKey(table, columnInfo.keyIndex, primaryKeyValue);
        } else if (!update) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records the row key for the source object before its fields are written.
        cache.put(object, objKey);
        if (object.getName() != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, objKey, object.getName(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIndex, objKey, object.getType(), false);
        if (object.getPath() != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pathIndex, objKey, object.getPath(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pathIndex, objKey, false);
        }
        return objKey;
    }

    /**
     * Returns an unmanaged copy of a stored series. It returns null for a null input or when
     * currentDepth exceeds maxDepth, for example depth 2 with maxDepth 1.
     */
    public static DownloadSeries createDetachedCopy(DownloadSeries realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        // An object met again in the same detach pass returns the copy already made, with no
        // second allocation.
        if (cachedObject != null) {
            return (DownloadSeries) cachedObject.object;
        }
        DownloadSeries unmanagedObject = new DownloadSeries();
        // The copy is cached before its fields are filled, tagged with the depth at which it was
        // made.
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        unmanagedObject.setKey(realmObject.getKey());
        unmanagedObject.setName(realmObject.getName());
        unmanagedObject.setType(realmObject.getType());
        unmanagedObject.setPath(realmObject.getPath());
        return unmanagedObject;
    }

    /**
     * Reads one JSON object field by field, fills an unmanaged series, then stores it with
     * copyToRealm and returns the stored copy. Unknown names are skipped. For
     * {"key":"a","type":2,"x":1}, key becomes "a", type becomes 2 and x is ignored.
     */
    public static DownloadSeries createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        DownloadSeries obj = new DownloadSeries();
        boolean keyFound = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                // An explicit null key still counts as the key being present.
                keyFound |= name.equals("key");
                if (name.equals("key")) {
                    obj.setKey(null);
                } else if (name.equals("name")) {
                    obj.setName(null);
                } else if (name.equals("path")) {
                    obj.setPath(null);
                } else if (name.equals("type")) {
                    // type is a required int column, so null is refused instead of being stored as
                    // 0.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
                }
            } else if (name.equals("key")) {
                keyFound = true;
                obj.setKey(reader.nextString());
            } else if (name.equals("name")) {
                obj.setName(reader.nextString());
            } else if (name.equals("type")) {
                obj.setType(reader.nextInt());
            } else if (name.equals("path")) {
                obj.setPath(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so a missing key fails after all other
        // fields were parsed.
        if (!keyFound) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Without update a new row is always created with the key. With update, an existing row of
     * that key is reused. Only fields present in the JSON are set, so on update
     * {"key":"a","name":null} clears the name and keeps type and path.
     */
    public static DownloadSeries createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // The key field must be present even if it is null; a null value looks up or creates the
        // row with a null key.
        if (!json.has("key")) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
        }
        Table table = realm.getTable(DownloadSeries.class);
        DownloadParentColumnInfo columnInfo = (DownloadParentColumnInfo) realm.getSchema().getColumnInfo(DownloadSeries.class);
        String key = json.isNull("key") ? null : json.getString("key");
        // -1 without update forces the create branch below.
        long objKey = update ? (key == null ? table.findFirstNull(columnInfo.keyIndex) : table.findFirstString(columnInfo.keyIndex, key)) : -1L;
        DownloadSeries obj = objKey != -1L
                ? newProxyInstance(realm, table.getUncheckedRow(objKey))
                : realm.createObjectInternal(DownloadSeries.class, key, true, Collections.<String>emptyList());
        if (json.has("name")) {
            obj.setName(json.isNull("name") ? null : json.getString("name"));
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            obj.setType(json.getInt("type"));
        }
        if (json.has("path")) {
            obj.setPath(json.isNull("path") ? null : json.getString("path"));
        }
        return obj;
    }

    @Override
    public String toString() {
        // A deleted object or a closed realm gives a placeholder string instead of letting the
        // accessors throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "DownloadParent = proxy[{key:" + realmGet$key() + "},{name:" + realmGet$name() + "},{type:" + realmGet$type() + "},{path:" + realmGet$path() + "}]";
    }
}
