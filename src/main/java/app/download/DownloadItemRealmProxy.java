/*
 * Maps DownloadItem objects onto rows of a Realm table named "DownloadItem", which has a nullable
 * string primary key "key", string and integer columns, and links to a DownloadSeries ("parent")
 * and a DownloadChapter ("chapter"). DownloadItemColumnInfo resolves each column index once
 * against the live schema. Each proxy instance then reads and writes its own row through those
 * indexes, after injectProxyState has taken the realm, row and options from the context set just
 * before construction. Static entry points bring data in from a JSONObject, a JsonReader stream,
 * copy/copyOrUpdate/update through OsObjectBuilder, and insert/insertOrUpdate through native table
 * calls. createDetachedCopy takes data out into plain DownloadItem objects. Nested objects go to
 * DownloadParentRealmProxy and ChapterRealmProxy, and the copy, insert and detach paths share an
 * identity cache with them, so an object reached twice maps to one row or one copy.
 */
package app.download;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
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

import download.DownloadChapter;
import download.DownloadItem;
import download.DownloadSeries;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadItemRealmProxy extends DownloadItem
        implements RealmObjectProxy, DownloadItemRealmProxyInterface {

    /**
     * Holds one column index per persisted property of "DownloadItem". The schema hands it out
     * through realm.getSchema().getColumnInfo(DownloadItem.class), and it is used by every proxy
     * instance and by the static helpers. The fields are public and non-final so that
     * copyColumnInfo can overwrite them in place.
     */
    public static final class DownloadItemColumnInfo extends ColumnInfo {
        /**
         * Index of the primary key column. Every lookup by key (findFirstString, findFirstNull,
         * nativeFindFirstString, nativeFindFirstNull) and every row creation through
         * OsObject.createRowWithPrimaryKey uses this index.
         */
        public long keyIndex;
        public long itemIdIndex;
        public long uidIndex;
        public long currentSizeIndex;
        public long downloadStatusIndex;
        public long downloadSpeedIndex;
        public long fileNameIndex;
        public long fileTypeIndex;
        public long fileSizeIndex;
        public long filePathIndex;
        public long fileGenreIndex;
        public long fileUrlIndex;
        public long videoIdIndex;
        /**
         * Link column, as is chapterIndex. Link columns are read only with isNullLink and getLink
         * and written only with setLink, nullifyLink, nativeSetLink or nativeNullifyLink, never
         * with the string or integer calls.
         */
        public long parentIndex;
        public long chapterIndex;
        public long durationIndex;
        public long signIndex;
        public long startTimeIndex;
        public long extraInfoIndex;
        public long updateAtIndex;
        public long downloadClassificationIndex;

        /**
         * Each index comes from addColumnDetails with the property name and the "DownloadItem" object schema. The
         * names must match those in createExpectedObjectSchemaInfo exactly.
         */
        public DownloadItemColumnInfo(OsSchemaInfo schemaInfo) {
            // 21 equals the number of addColumnDetails calls below and the persisted property
            // count given to the schema builder in createExpectedObjectSchemaInfo. Keep the three
            // in step when a property is added or removed.
            super(21);
            // Looks up the object schema by the same "DownloadItem" string that getTableName and
            // Names.TABLE hold. Each addColumnDetails call below then resolves one property name
            // within that schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DownloadItem");
            this.keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
            this.itemIdIndex = addColumnDetails("itemId", "itemId", objectSchemaInfo);
            this.uidIndex = addColumnDetails("uid", "uid", objectSchemaInfo);
            this.currentSizeIndex = addColumnDetails("currentSize", "currentSize", objectSchemaInfo);
            this.downloadStatusIndex = addColumnDetails("downloadStatus", "downloadStatus", objectSchemaInfo);
            this.downloadSpeedIndex = addColumnDetails("downloadSpeed", "downloadSpeed", objectSchemaInfo);
            this.fileNameIndex = addColumnDetails("fileName", "fileName", objectSchemaInfo);
            this.fileTypeIndex = addColumnDetails("fileType", "fileType", objectSchemaInfo);
            this.fileSizeIndex = addColumnDetails("fileSize", "fileSize", objectSchemaInfo);
            this.filePathIndex = addColumnDetails("filePath", "filePath", objectSchemaInfo);
            this.fileGenreIndex = addColumnDetails("fileGenre", "fileGenre", objectSchemaInfo);
            this.fileUrlIndex = addColumnDetails("fileUrl", "fileUrl", objectSchemaInfo);
            this.videoIdIndex = addColumnDetails("videoId", "videoId", objectSchemaInfo);
            this.parentIndex = addColumnDetails("parent", "parent", objectSchemaInfo);
            this.chapterIndex = addColumnDetails("chapter", "chapter", objectSchemaInfo);
            this.durationIndex = addColumnDetails("duration", "duration", objectSchemaInfo);
            this.signIndex = addColumnDetails("sign", "sign", objectSchemaInfo);
            this.startTimeIndex = addColumnDetails("startTime", "startTime", objectSchemaInfo);
            this.extraInfoIndex = addColumnDetails("extraInfo", "extraInfo", objectSchemaInfo);
            this.updateAtIndex = addColumnDetails("updateAt", "updateAt", objectSchemaInfo);
            this.downloadClassificationIndex = addColumnDetails("downloadClassification", "downloadClassification", objectSchemaInfo);
        }

        /**
         * The base constructor copies the shared state with the requested mutability.
         * copyColumnInfo then fills the 21 index fields, which the base class does not know about.
         */
        public DownloadItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copyColumnInfo(src, this);
        }

        /**
         * Returns a new instance built through the copying constructor. Its indexes start equal to
         * this one's, but they are separate fields and can later be overwritten independently.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new DownloadItemColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to DownloadItemColumnInfo, so passing a ColumnInfo of another
         * model class throws ClassCastException. Every index field has to be listed here: a field
         * that is left out keeps whatever dst held before the call.
         */
        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final DownloadItemColumnInfo src = (DownloadItemColumnInfo) rawSrc;
            final DownloadItemColumnInfo dst = (DownloadItemColumnInfo) rawDst;
            dst.keyIndex = src.keyIndex;
            dst.itemIdIndex = src.itemIdIndex;
            dst.uidIndex = src.uidIndex;
            dst.currentSizeIndex = src.currentSizeIndex;
            dst.downloadStatusIndex = src.downloadStatusIndex;
            dst.downloadSpeedIndex = src.downloadSpeedIndex;
            dst.fileNameIndex = src.fileNameIndex;
            dst.fileTypeIndex = src.fileTypeIndex;
            dst.fileSizeIndex = src.fileSizeIndex;
            dst.filePathIndex = src.filePathIndex;
            dst.fileGenreIndex = src.fileGenreIndex;
            dst.fileUrlIndex = src.fileUrlIndex;
            dst.videoIdIndex = src.videoIdIndex;
            dst.parentIndex = src.parentIndex;
            dst.chapterIndex = src.chapterIndex;
            dst.durationIndex = src.durationIndex;
            dst.signIndex = src.signIndex;
            dst.startTimeIndex = src.startTimeIndex;
            dst.extraInfoIndex = src.extraInfoIndex;
            dst.updateAtIndex = src.updateAtIndex;
            dst.downloadClassificationIndex = src.downloadClassificationIndex;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class is initialised. getExpectedObjectSchemaInfo returns this same
     * instance to every caller instead of rebuilding it.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * columnInfo and proxyState are assigned only in injectProxyState. Every accessor dereferences both, so injectProxyState
     * must have run before any realmGet$ or realmSet$ call.
     */
    private DownloadItemColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the under-construction flag, the accept-default flag and the
     * exclude list. Every getter and setter below works through it, and realmGet$proxyState
     * exposes it to other proxies that need this object's row key.
     */
    private ProxyState<DownloadItem> proxyState;

    /**
     * The body dereferences proxyState, so proxyState must already be set when it runs, and
     * injectProxyState is its only assignment. setConstructionFinished moves every setter from its
     * under-construction branch to the direct row branch.
     */
    public DownloadItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Sets columnInfo and proxyState from the object returned by BaseRealm.objectContext.get(). The null check
     * makes this run once; later calls keep the first state.
     */
    @Override
    public void injectProxyState() {
        if (proxyState != null) {
            return;
        }
        // The context holds what the caller passed to context.set just before constructing the
        // proxy, as newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do. The
        // caller calls context.clear right after construction, so injection has to happen between
        // those two calls.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast holds because each caller passes the ColumnInfo obtained for
        // DownloadItem.class, or the DownloadItemColumnInfo given to copyOrUpdate.
        this.columnInfo = (DownloadItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<DownloadItem>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        // The accept-default flag and the exclude list matter only while the object is under
        // construction. Every setter checks the flag, and realmSet$parent and realmSet$chapter
        // also check the list.
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    /**
     * Every getter calls checkIfValid on the realm before touching the row, so a realm that is no
     * longer valid fails there first. The value is then read from the row at the index cached in
     * columnInfo. The proxy keeps no copy of any field, so each call returns the row's current
     * contents.
     */
    @Override
    public String realmGet$key() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.keyIndex);
    }

    /**
     * The key is fixed once the object exists. When proxyState.isUnderConstruction() is true the call is ignored
     * without error. Otherwise it always throws RealmException, whatever value is passed, even the
     * current one. New keys are set only when a row is created: through createObjectInternal,
     * OsObject.createRowWithPrimaryKey or the builder in copy.
     */
    @Override
    public void realmSet$key(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        } else {
            // checkIfValid runs before the key exception is thrown. When the realm is not valid,
            // the caller therefore gets the realm's error rather than the primary-key message.
            proxyState.getRealm().checkIfValid();
            throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$itemId() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.itemIdIndex);
    }

    /**
     * All string setters share this shape. When proxyState.isUnderConstruction() is true, the value is written
     * through the table by object key only if proxyState.getAcceptDefaultValue() is also true, and is dropped without
     * error otherwise. On the other path it is written to the row directly. Null goes to the table's setNull or the row's
     * setNull. The integer setters have no null branch, because their Java types are primitive.
     */
    @Override
    public void realmSet$itemId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.itemIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.itemIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.itemIdIndex);
        } else {
            proxyState.getRow().setString(columnInfo.itemIdIndex, value);
        }
    }

    @Override
    public String realmGet$uid() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.uidIndex);
    }

    @Override
    public void realmSet$uid(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.uidIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.uidIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.uidIndex);
        } else {
            proxyState.getRow().setString(columnInfo.uidIndex, value);
        }
    }

    /**
     * Integer getters read the stored long directly. Only the two int-typed properties,
     * downloadStatus and fileType, narrow the value.
     */
    @Override
    public long realmGet$currentSize() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.currentSizeIndex);
    }

    @Override
    public void realmSet$currentSize(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.currentSizeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.currentSizeIndex, value);
    }

    /**
     * The column stores a long, and the (int) cast keeps only its low 32 bits. For example, a
     * stored 4294967297 (2^32 + 1) reads back as 1. Values written through realmSet$downloadStatus
     * are widened from an int, so they read back unchanged.
     */
    @Override
    public int realmGet$downloadStatus() {
        proxyState.getRealm().checkIfValid();
        return (int) proxyState.getRow().getLong(columnInfo.downloadStatusIndex);
    }

    /**
     * The int argument is widened to long for setLong. The round trip through
     * realmGet$downloadStatus gives back the same value.
     */
    @Override
    public void realmSet$downloadStatus(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.downloadStatusIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.downloadStatusIndex, value);
    }

    @Override
    public long realmGet$downloadSpeed() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.downloadSpeedIndex);
    }

    @Override
    public void realmSet$downloadSpeed(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.downloadSpeedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.downloadSpeedIndex, value);
    }

    @Override
    public String realmGet$fileName() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.fileNameIndex);
    }

    @Override
    public void realmSet$fileName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileNameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fileNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.fileNameIndex);
        } else {
            proxyState.getRow().setString(columnInfo.fileNameIndex, value);
        }
    }

    /**
     * Same int narrowing as realmGet$downloadStatus. A stored value outside the int range comes
     * back as its low 32 bits.
     */
    @Override
    public int realmGet$fileType() {
        proxyState.getRealm().checkIfValid();
        return (int) proxyState.getRow().getLong(columnInfo.fileTypeIndex);
    }

    /**
     * As with downloadStatus, the int is widened to long before it is stored.
     */
    @Override
    public void realmSet$fileType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.fileTypeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.fileTypeIndex, value);
    }

    @Override
    public long realmGet$fileSize() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.fileSizeIndex);
    }

    @Override
    public void realmSet$fileSize(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.fileSizeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.fileSizeIndex, value);
    }

    @Override
    public String realmGet$filePath() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.filePathIndex);
    }

    @Override
    public void realmSet$filePath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.filePathIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.filePathIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.filePathIndex);
        } else {
            proxyState.getRow().setString(columnInfo.filePathIndex, value);
        }
    }

    @Override
    public String realmGet$fileGenre() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.fileGenreIndex);
    }

    @Override
    public void realmSet$fileGenre(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileGenreIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fileGenreIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.fileGenreIndex);
        } else {
            proxyState.getRow().setString(columnInfo.fileGenreIndex, value);
        }
    }

    @Override
    public String realmGet$fileUrl() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.fileUrlIndex);
    }

    @Override
    public void realmSet$fileUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.fileUrlIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.fileUrlIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.fileUrlIndex);
        } else {
            proxyState.getRow().setString(columnInfo.fileUrlIndex, value);
        }
    }

    @Override
    public long realmGet$videoId() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.videoIdIndex);
    }

    @Override
    public void realmSet$videoId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.videoIdIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.videoIdIndex, value);
    }

    /**
     * An empty link returns null without calling realm.get. Otherwise realm.get builds an object
     * of class DownloadSeries for the row whose key is stored in the link, with acceptDefaultValue
     * false and no excluded fields.
     */
    @Override
    public DownloadSeries realmGet$parent() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNullLink(columnInfo.parentIndex)) {
            return null;
        }
        return proxyState.getRealm().get(DownloadSeries.class, proxyState.getRow().getLink(columnInfo.parentIndex), false, Collections.<String>emptyList());
    }

    /**
     * Only a DownloadSeries that is a RealmObjectProxy can be linked, because the object key
     * stored in the link is read from its own row through realmGet$proxyState(). In the proxyState.isUnderConstruction() branch, a
     * value for which RealmObject.isManaged is false is first passed to realm.copyToRealm. The result is linked in
     * its place, so the caller's instance is not the one stored. That branch ignores the call when
     * proxyState.getAcceptDefaultValue() is false or when "parent" is listed in proxyState.getExcludeFields(). Null clears the link
     * on both paths.
     */
    @Override
    public void realmSet$parent(DownloadSeries value) {
        // The cast to Realm is needed only for realm.copyToRealm, which only the
        // under-construction branch calls.
        Realm realm = (Realm) this.proxyState.getRealm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts "parent" in this list when its JSON carries that
            // key. Any realmSet$parent call made while the object is being created is skipped, and
            // the JSON value is set afterwards through the direct branch.
            if (proxyState.getExcludeFields().contains("parent")) {
                return;
            }
            // The link stores the target's object key, and only a managed object has a row to read
            // that key from. An unmanaged value is therefore copied first, and the copy is what
            // gets linked.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.nullifyLink(columnInfo.parentIndex);
            } else {
                // checkValidObject is called on the managed value before its row's object key is
                // read for the link.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.parentIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow().getObjectKey(), true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        // Outside construction there is no copyToRealm call. A non-null value goes straight to
        // checkValidObject and to the cast to RealmObjectProxy below.
        if (value == null) {
            proxyState.getRow().nullifyLink(columnInfo.parentIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow().setLink(columnInfo.parentIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow().getObjectKey());
    }

    /**
     * Same pattern as realmGet$parent: an empty link gives null, and otherwise realm.get wraps the
     * linked row as a DownloadChapter.
     */
    @Override
    public DownloadChapter realmGet$chapter() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNullLink(columnInfo.chapterIndex)) {
            return null;
        }
        return proxyState.getRealm().get(DownloadChapter.class, proxyState.getRow().getLink(columnInfo.chapterIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$parent, with "chapter" as the name checked in proxyState.getExcludeFields() and a
     * DownloadChapter as the linked type.
     */
    @Override
    public void realmSet$chapter(DownloadChapter value) {
        Realm realm = (Realm) this.proxyState.getRealm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            if (proxyState.getExcludeFields().contains("chapter")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.nullifyLink(columnInfo.chapterIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.chapterIndex, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow().getObjectKey(), true);
            }
            return;
        }
        // As in realmSet$parent, the direct branch checks the realm, clears the link for null, and
        // otherwise links by the object key read from the value's own proxy state.
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().nullifyLink(columnInfo.chapterIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow().setLink(columnInfo.chapterIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow().getObjectKey());
    }

    @Override
    public long realmGet$duration() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.durationIndex);
    }

    @Override
    public void realmSet$duration(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.durationIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.durationIndex, value);
    }

    @Override
    public String realmGet$sign() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.signIndex);
    }

    @Override
    public void realmSet$sign(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.signIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.signIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.signIndex);
        } else {
            proxyState.getRow().setString(columnInfo.signIndex, value);
        }
    }

    @Override
    public long realmGet$startTime() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.startTimeIndex);
    }

    @Override
    public void realmSet$startTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.startTimeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.startTimeIndex, value);
    }

    @Override
    public String realmGet$extraInfo() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.extraInfoIndex);
    }

    @Override
    public void realmSet$extraInfo(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.extraInfoIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.extraInfoIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.extraInfoIndex);
        } else {
            proxyState.getRow().setString(columnInfo.extraInfoIndex, value);
        }
    }

    @Override
    public long realmGet$updateAt() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.updateAtIndex);
    }

    @Override
    public void realmSet$updateAt(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.updateAtIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.updateAtIndex, value);
    }

    @Override
    public String realmGet$downloadClassification() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.downloadClassificationIndex);
    }

    @Override
    public void realmSet$downloadClassification(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.downloadClassificationIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.downloadClassificationIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.downloadClassificationIndex);
        } else {
            proxyState.getRow().setString(columnInfo.downloadClassificationIndex, value);
        }
    }

    /**
     * Returns the field as it stands, which is null until injectProxyState has run. The linking
     * code in realmSet$parent and realmSet$chapter, and in other proxies, reads a linked object's
     * row key through this method.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Describes the "DownloadItem" object schema: 21 persisted properties, which matches the count
     * used by DownloadItemColumnInfo, and no computed properties. The property names here must be
     * the same strings passed to addColumnDetails.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "DownloadItem", false, 21, 0);
        // The three booleans in addPersistedProperty are primary key, indexed and required. "key"
        // is the only property with the primary key flag set. It is not required, so a null key is
        // allowed, which the findFirstNull lookups and the null-key JSON branches rely on.
        builder.addPersistedProperty("", "key", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty("", "itemId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "uid", RealmFieldType.STRING, false, false, false);
        // Every integer property is marked required, which matches its primitive Java type. This
        // is why the JSON readers throw IllegalArgumentException on a null integer instead of
        // storing null.
        builder.addPersistedProperty("", "currentSize", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "downloadStatus", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "downloadSpeed", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "fileName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "fileType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "fileSize", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "filePath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "fileGenre", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "fileUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "videoId", RealmFieldType.INTEGER, false, false, true);
        // The link properties name their target object schemas "DownloadParent" and "Chapter".
        // These strings, not the Java class names DownloadSeries and DownloadChapter, are what the
        // schema records. Nested objects of those links are handled by DownloadParentRealmProxy
        // and ChapterRealmProxy.
        builder.addPersistedLinkProperty("", "parent", RealmFieldType.OBJECT, "DownloadParent");
        builder.addPersistedLinkProperty("", "chapter", RealmFieldType.OBJECT, "Chapter");
        builder.addPersistedProperty("", "duration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "sign", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "startTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "extraInfo", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "updateAt", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "downloadClassification", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the instance built once at class initialisation, so repeated calls return the
     * identical object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new DownloadItemColumnInfo and resolves its indexes afresh against
     * schemaInfo.
     */
    public static DownloadItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DownloadItemColumnInfo(schemaInfo);
    }

    /**
     * Must stay equal to Names.TABLE, to the string used in the DownloadItemColumnInfo
     * constructor, and to the internal name given to the schema builder.
     */
    public static String getTableName() {
        return "DownloadItem";
    }

    // Holds the name of the backing table.
    public static final class Names {
        public static final String TABLE = "DownloadItem";
    }

    /**
     * Builds or updates a managed DownloadItem from json, writing only the keys that json
     * contains. On update, absent keys keep the row's current values; on a new object they keep
     * what creation left. Nested "parent" and "chapter" objects go to the other proxies with the
     * same update flag. For example, with update true, {"key":"a","fileSize":10} against an
     * existing row "a" changes only fileSize. A null integer field throws partway through, after
     * the earlier fields have been written.
     */
    public static DownloadItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 covers the only two names that can be excluded, "parent" and "chapter".
        final List<String> excludeFields = new ArrayList<String>(2);
        DownloadItemRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(DownloadItem.class);
            DownloadItemColumnInfo columnInfo = (DownloadItemColumnInfo) realm.getSchema().getColumnInfo(DownloadItem.class);
            long pkColumnIndex = columnInfo.keyIndex;
            long rowIndex = -1L;
            // org.json's isNull is true both for a missing key and for a JSON null. With update
            // true and no "key" in json at all, this branch looks for a row whose key is null. If
            // such a row exists, it is updated, and the missing-key exception below is never
            // reached.
            if (json.isNull("key")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("key"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
                // The try/finally makes sure context.clear follows context.set even when the proxy
                // constructor throws.
                try {
                    // acceptDefaultValue is false and nothing is excluded because the row already
                    // exists. Once the constructor finishes, every setter call below takes the
                    // direct row branch.
                    context.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(DownloadItem.class), false, Collections.<String> emptyList());
                    obj = new DownloadItemRealmProxy();
                } finally {
                    context.clear();
                }
            }
        }
        // Link fields present in the JSON are listed in excludeFields before createObjectInternal creates the
        // object. They are then set from the nested JSON further down.
        if (obj == null) {
            if (json.has("parent")) {
                excludeFields.add("parent");
            }
            if (json.has("chapter")) {
                excludeFields.add("chapter");
            }
            if (json.has("key")) {
                if (json.isNull("key")) {
                    // A JSON null key asks createObjectInternal for an object with a null primary
                    // key, which the nullable key column allows.
                    obj = (DownloadItemRealmProxy) realm.createObjectInternal(DownloadItem.class, null, true, excludeFields);
                } else {
                    obj = (DownloadItemRealmProxy) realm.createObjectInternal(DownloadItem.class, json.getString("key"), true, excludeFields);
                }
            } else {
                // Reached only while obj is still null, that is when update is false or when no
                // row matched the key, and json has no "key" entry at all.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
            }
        }
        // Strings follow one pattern: an absent key leaves the column untouched, a JSON null
        // becomes setNull through the setter, and any other value is read with getString.
        if (json.has("itemId")) {
            if (json.isNull("itemId")) {
                obj.realmSet$itemId(null);
            } else {
                obj.realmSet$itemId((String) json.getString("itemId"));
            }
        }
        if (json.has("uid")) {
            if (json.isNull("uid")) {
                obj.realmSet$uid(null);
            } else {
                obj.realmSet$uid((String) json.getString("uid"));
            }
        }
        if (json.has("currentSize")) {
            if (json.isNull("currentSize")) {
                // Integer fields reject JSON null. The fields handled before this point are
                // already written, so an exception here leaves the object partly filled with the
                // new values.
                throw new IllegalArgumentException("Trying to set non-nullable field 'currentSize' to null.");
            } else {
                obj.realmSet$currentSize((long) json.getLong("currentSize"));
            }
        }
        if (json.has("downloadStatus")) {
            if (json.isNull("downloadStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadStatus' to null.");
            } else {
                obj.realmSet$downloadStatus((int) json.getInt("downloadStatus"));
            }
        }
        if (json.has("downloadSpeed")) {
            if (json.isNull("downloadSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadSpeed' to null.");
            } else {
                obj.realmSet$downloadSpeed((long) json.getLong("downloadSpeed"));
            }
        }
        if (json.has("fileName")) {
            if (json.isNull("fileName")) {
                obj.realmSet$fileName(null);
            } else {
                obj.realmSet$fileName((String) json.getString("fileName"));
            }
        }
        if (json.has("fileType")) {
            if (json.isNull("fileType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fileType' to null.");
            } else {
                obj.realmSet$fileType((int) json.getInt("fileType"));
            }
        }
        if (json.has("fileSize")) {
            if (json.isNull("fileSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'fileSize' to null.");
            } else {
                obj.realmSet$fileSize((long) json.getLong("fileSize"));
            }
        }
        if (json.has("filePath")) {
            if (json.isNull("filePath")) {
                obj.realmSet$filePath(null);
            } else {
                obj.realmSet$filePath((String) json.getString("filePath"));
            }
        }
        if (json.has("fileGenre")) {
            if (json.isNull("fileGenre")) {
                obj.realmSet$fileGenre(null);
            } else {
                obj.realmSet$fileGenre((String) json.getString("fileGenre"));
            }
        }
        if (json.has("fileUrl")) {
            if (json.isNull("fileUrl")) {
                obj.realmSet$fileUrl(null);
            } else {
                obj.realmSet$fileUrl((String) json.getString("fileUrl"));
            }
        }
        if (json.has("videoId")) {
            if (json.isNull("videoId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'videoId' to null.");
            } else {
                obj.realmSet$videoId((long) json.getLong("videoId"));
            }
        }
        if (json.has("parent")) {
            if (json.isNull("parent")) {
                obj.realmSet$parent(null);
            } else {
                // The nested call uses the same update flag. The object it returns is linked
                // through realmSet$parent, whose direct branch runs because obj has finished
                // construction, so it is not copied again.
                DownloadSeries parentObj = DownloadParentRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parent"), update);
                obj.realmSet$parent(parentObj);
            }
        }
        if (json.has("chapter")) {
            if (json.isNull("chapter")) {
                obj.realmSet$chapter(null);
            } else {
                // Same handling as "parent", through ChapterRealmProxy and realmSet$chapter.
                DownloadChapter chapterObj = ChapterRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("chapter"), update);
                obj.realmSet$chapter(chapterObj);
            }
        }
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
            } else {
                obj.realmSet$duration((long) json.getLong("duration"));
            }
        }
        if (json.has("sign")) {
            if (json.isNull("sign")) {
                obj.realmSet$sign(null);
            } else {
                obj.realmSet$sign((String) json.getString("sign"));
            }
        }
        if (json.has("startTime")) {
            if (json.isNull("startTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startTime' to null.");
            } else {
                obj.realmSet$startTime((long) json.getLong("startTime"));
            }
        }
        if (json.has("extraInfo")) {
            if (json.isNull("extraInfo")) {
                obj.realmSet$extraInfo(null);
            } else {
                obj.realmSet$extraInfo((String) json.getString("extraInfo"));
            }
        }
        if (json.has("updateAt")) {
            if (json.isNull("updateAt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'updateAt' to null.");
            } else {
                obj.realmSet$updateAt((long) json.getLong("updateAt"));
            }
        }
        if (json.has("downloadClassification")) {
            if (json.isNull("downloadClassification")) {
                obj.realmSet$downloadClassification(null);
            } else {
                obj.realmSet$downloadClassification((String) json.getString("downloadClassification"));
            }
        }
        // Returns the proxy that was either found by key or newly created, now holding every field
        // present in json.
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged DownloadItem. The object is passed to realm.copyToRealm only
     * after the whole object has been consumed. "key" must appear, and null is allowed. Unknown
     * names are skipped. A repeated name keeps its last value, because each setter overwrites the
     * previous one. A null integer field throws after its null token is consumed. Nested "parent"
     * and "chapter" objects are read from the same reader by their proxies' stream readers.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static DownloadItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain DownloadItem, not a proxy, is filled by its own setters while the stream is
        // read. This item touches the realm only at copyToRealm at the end, so an exception
        // partway leaves no row for it, apart from whatever the nested readers do.
        final DownloadItem obj = new DownloadItem();
        // A separate flag is needed because a null key is an accepted value and so cannot itself
        // mark the key as absent.
        boolean foundPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("key")) {
                // peek checks for a null token before reading, because JsonReader.nextString
                // throws IllegalStateException when the next token is null.
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$key((String) reader.nextString());
                } else {
                    // skipValue consumes the null token, which leaves the reader positioned on the
                    // next name before the setter is called with null.
                    reader.skipValue();
                    obj.realmSet$key(null);
                }
                foundPrimaryKey = true;
            } else if (name.equals("itemId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$itemId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$itemId(null);
                }
            } else if (name.equals("uid")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$uid((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$uid(null);
                }
            } else if (name.equals("currentSize")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$currentSize((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    // The null token is consumed before the exception is thrown. copyToRealm is
                    // never reached, so this item is not stored.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'currentSize' to null.");
                }
            } else if (name.equals("downloadStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$downloadStatus((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadStatus' to null.");
                }
            } else if (name.equals("downloadSpeed")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$downloadSpeed((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadSpeed' to null.");
                }
            } else if (name.equals("fileName")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$fileName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$fileName(null);
                }
            } else if (name.equals("fileType")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$fileType((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'fileType' to null.");
                }
            } else if (name.equals("fileSize")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$fileSize((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'fileSize' to null.");
                }
            } else if (name.equals("filePath")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$filePath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$filePath(null);
                }
            } else if (name.equals("fileGenre")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$fileGenre((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$fileGenre(null);
                }
            } else if (name.equals("fileUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$fileUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$fileUrl(null);
                }
            } else if (name.equals("videoId")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$videoId((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'videoId' to null.");
                }
            } else if (name.equals("parent")) {
                if (reader.peek() != JsonToken.NULL) {
                    // The nested reader consumes the whole nested object from this same reader,
                    // and the loop continues at the next name of this object. The returned
                    // DownloadSeries is set on the plain object and reaches the realm with it in
                    // copyToRealm.
                    DownloadSeries parentObj = DownloadParentRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$parent(parentObj);
                } else {
                    reader.skipValue();
                    obj.realmSet$parent(null);
                }
            } else if (name.equals("chapter")) {
                if (reader.peek() != JsonToken.NULL) {
                    DownloadChapter chapterObj = ChapterRealmProxy.createUsingJsonStream(realm, reader);
                    obj.realmSet$chapter(chapterObj);
                } else {
                    reader.skipValue();
                    obj.realmSet$chapter(null);
                }
            } else if (name.equals("duration")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$duration((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
                }
            } else if (name.equals("sign")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$sign((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$sign(null);
                }
            } else if (name.equals("startTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$startTime((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startTime' to null.");
                }
            } else if (name.equals("extraInfo")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$extraInfo((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$extraInfo(null);
                }
            } else if (name.equals("updateAt")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$updateAt((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'updateAt' to null.");
                }
            } else if (name.equals("downloadClassification")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$downloadClassification((String) reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$downloadClassification(null);
                }
            } else {
                // skipValue skips the whole value of an unknown name, including any nested object
                // or array, so unknown data of any shape is ignored.
                reader.skipValue();
            }
        }
        // The key check runs after endObject, so a missing key is reported only once the whole
        // object has been consumed.
        reader.endObject();
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
        }
        // copyToRealm receives the filled plain object. The managed object it returns, not obj, is
        // what the caller gets.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy. context.set is called with this realm and row before
     * construction and context.clear after. copyOrUpdate and createOrUpdateUsingJsonObject use the
     * same sequence.
     */
    public static DownloadItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // acceptDefaultValue is false and nothing is excluded, as for any row that already exists.
        // copy calls this with a row that builder.createNewObject has just filled.
        context.set(realm, row, realm.getSchema().getColumnInfo(DownloadItem.class), false, Collections.<String>emptyList());
        DownloadItemRealmProxy obj = new DownloadItemRealmProxy();
        context.clear();
        return obj;
    }

    /**
     * Returns a managed DownloadItem for object. A proxy already managed by a Realm at the same
     * path is returned unchanged. A proxy whose realm's threadId differs from this realm's threadId throws
     * IllegalArgumentException. Objects already in cache are returned from it, so an object
     * reached twice in one graph maps to one row. With update true and a row found by key, that
     * row is changed through update. Otherwise copy makes a new row and still passes the caller's
     * update flag on for the nested links.
     */
    public static DownloadItem copyOrUpdate(Realm realm, DownloadItemColumnInfo columnInfo, DownloadItem object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects never take this early return, whatever realm they belong to. They
        // continue to the cache and to the update-or-copy step.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose state has no realm skips both checks.
            if (proxy.realmGet$proxyState().getRealm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm();
                // The thread check runs before the path check, so an object from another thread
                // throws even when its realm has the same path.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cache maps the caller's objects to proxies already produced in this run. A hit
        // returns that proxy with no key lookup and no write.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (DownloadItem) cachedRealmObject;
        }
        DownloadItemRealmProxy realmObject = null;
        // canUpdate starts as the caller's flag and falls to false when no row matches the key, so
        // update runs only for a key that already exists.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(DownloadItem.class);
            long pkColumnIndex = columnInfo.keyIndex;
            String pkValue = object.realmGet$key();
            long rowIndex = -1L;
            if (pkValue == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, pkValue);
            }
            // No row has this key, so the call falls through to copy, which creates one. copy
            // still receives the original update flag.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    context.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new DownloadItemRealmProxy();
                    // The proxy is cached before update runs. A link cycle that leads back to
                    // object during update's nested copyOrUpdate calls then finds this proxy
                    // instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    context.clear();
                }
            }
        }
        // realmObject is non-null exactly when canUpdate is still true, so update always receives
        // a proxy for an existing row.
        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row for newObject. All scalar values, key included, are collected in builder,
     * and the row is created in one step by createNewObject. The new proxy is cached, and then the
     * parent and chapter links are set on it.
     */
    public static DownloadItem copy(Realm realm, DownloadItemColumnInfo columnInfo, DownloadItem newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already handled in this run is returned from the cache, so it never gets a
        // second row.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (DownloadItem) cachedRealmObject;
        }

        Table table = realm.getTable(DownloadItem.class);
        // builder collects column values for table. Nothing reaches the table until
        // createNewObject is called below.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.keyIndex, newObject.realmGet$key());
        builder.addString(columnInfo.itemIdIndex, newObject.realmGet$itemId());
        builder.addString(columnInfo.uidIndex, newObject.realmGet$uid());
        builder.addInteger(columnInfo.currentSizeIndex, newObject.realmGet$currentSize());
        builder.addInteger(columnInfo.downloadStatusIndex, newObject.realmGet$downloadStatus());
        builder.addInteger(columnInfo.downloadSpeedIndex, newObject.realmGet$downloadSpeed());
        builder.addString(columnInfo.fileNameIndex, newObject.realmGet$fileName());
        builder.addInteger(columnInfo.fileTypeIndex, newObject.realmGet$fileType());
        builder.addInteger(columnInfo.fileSizeIndex, newObject.realmGet$fileSize());
        builder.addString(columnInfo.filePathIndex, newObject.realmGet$filePath());
        builder.addString(columnInfo.fileGenreIndex, newObject.realmGet$fileGenre());
        builder.addString(columnInfo.fileUrlIndex, newObject.realmGet$fileUrl());
        builder.addInteger(columnInfo.videoIdIndex, newObject.realmGet$videoId());
        builder.addInteger(columnInfo.durationIndex, newObject.realmGet$duration());
        builder.addString(columnInfo.signIndex, newObject.realmGet$sign());
        builder.addInteger(columnInfo.startTimeIndex, newObject.realmGet$startTime());
        builder.addString(columnInfo.extraInfoIndex, newObject.realmGet$extraInfo());
        builder.addInteger(columnInfo.updateAtIndex, newObject.realmGet$updateAt());
        builder.addString(columnInfo.downloadClassificationIndex, newObject.realmGet$downloadClassification());

        // createNewObject creates the row from the collected values, and newProxyInstance wraps it
        // in a finished proxy.
        DownloadItemRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        // The proxy is cached before the links are followed. A graph where parent or chapter leads
        // back to newObject then resolves to realmObject and stops.
        cache.put(newObject, realmObject);

        // Links are written on the finished proxy, so realmSet$parent takes its direct row branch.
        // A null parent clears the link.
        DownloadSeries parentObj = newObject.realmGet$parent();
        if (parentObj == null) {
            realmObject.realmSet$parent(null);
        } else {
            // A parent already handled in this run is linked directly. A DownloadSeries shared by
            // several items is therefore copied only once.
            DownloadSeries cachedParent = (DownloadSeries) cache.get(parentObj);
            if (cachedParent != null) {
                realmObject.realmSet$parent(cachedParent);
            } else {
                // The caller's update flag is passed on, so the nested DownloadSeries gets the
                // same copy-or-update choice as this item.
                realmObject.realmSet$parent(DownloadParentRealmProxy.copyOrUpdate(realm, (DownloadParentRealmProxy.DownloadParentColumnInfo) realm.getSchema().getColumnInfo(DownloadSeries.class), parentObj, update, cache, flags));
            }
        }

        DownloadChapter chapterObj = newObject.realmGet$chapter();
        if (chapterObj == null) {
            realmObject.realmSet$chapter(null);
        } else {
            DownloadChapter cachedChapter = (DownloadChapter) cache.get(chapterObj);
            if (cachedChapter != null) {
                realmObject.realmSet$chapter(cachedChapter);
            } else {
                realmObject.realmSet$chapter(ChapterRealmProxy.copyOrUpdate(realm, (ChapterRealmProxy.ChapterColumnInfo) realm.getSchema().getColumnInfo(DownloadChapter.class), chapterObj, update, cache, flags));
            }
        }

        return realmObject;
    }

    /**
     * Writes object straight into the table without building a proxy, and returns the row key.
     * That key is stored in cache and used by other proxies' inserts as a link target. An object
     * already managed by a realm at this path is not written; its existing key is returned.
     */
    public static long insert(Realm realm, DownloadItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm() != null && proxy.realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow().getObjectKey();
            }
        }
        // The table, its native pointer and the column info are fetched on every call. The
        // iterator version fetches them once for the whole batch.
        Table table = realm.getTable(DownloadItem.class);
        long tableNativePtr = table.getNativePtr();
        DownloadItemColumnInfo columnInfo = (DownloadItemColumnInfo) realm.getSchema().getColumnInfo(DownloadItem.class);
        long pkColumnIndex = columnInfo.keyIndex;
        String primaryKeyValue = ((DownloadItemRealmProxyInterface) object).realmGet$key();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No row has this key, so one is created with the key already set. When a row exists,
        // Table.throwDuplicatePrimaryKeyException is called with the key. insertOrUpdate has no such branch and simply writes
        // over the row it found.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is cached before the links are followed. A cycle leading back to object then
        // reuses this key instead of inserting again and hitting the duplicate-key exception.
        cache.put(object, Long.valueOf(rowIndex));
        String realmGet$itemId = ((DownloadItemRealmProxyInterface) object).realmGet$itemId();
        // A null string is skipped because the row was just created, so the column keeps what
        // createRowWithPrimaryKey gave it. insertOrUpdate writes an explicit null instead.
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
        }
        String realmGet$uid = ((DownloadItemRealmProxyInterface) object).realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
        }
        // Integer columns are always written, since their getters return primitives and have no
        // null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.currentSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$currentSize(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadSpeedIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadSpeed(), false);
        String realmGet$fileName = ((DownloadItemRealmProxyInterface) object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.fileTypeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileSize(), false);
        String realmGet$filePath = ((DownloadItemRealmProxyInterface) object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$filePath, false);
        }
        String realmGet$fileGenre = ((DownloadItemRealmProxyInterface) object).realmGet$fileGenre();
        if (realmGet$fileGenre != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileGenreIndex, rowIndex, realmGet$fileGenre, false);
        }
        String realmGet$fileUrl = ((DownloadItemRealmProxyInterface) object).realmGet$fileUrl();
        if (realmGet$fileUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileUrlIndex, rowIndex, realmGet$fileUrl, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.videoIdIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$videoId(), false);

        DownloadSeries parentObj = ((DownloadItemRealmProxyInterface) object).realmGet$parent();
        // A null parent writes nothing, because the new row has no link to clear.
        if (parentObj != null) {
            // The cache is checked first, so a parent already inserted in this run, for example as
            // the parent of an earlier item, is linked instead of being inserted again.
            Long cacheparent = cache.get(parentObj);
            if (cacheparent == null) {
                cacheparent = DownloadParentRealmProxy.insert(realm, parentObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentIndex, rowIndex, cacheparent, false);
        }

        DownloadChapter chapterObj = ((DownloadItemRealmProxyInterface) object).realmGet$chapter();
        if (chapterObj != null) {
            Long cacheNativeChapter = cache.get(chapterObj);
            if (cacheNativeChapter == null) {
                cacheNativeChapter = ChapterRealmProxy.insert(realm, chapterObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chapterIndex, rowIndex, cacheNativeChapter, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$duration(), false);
        String realmGet$sign = ((DownloadItemRealmProxyInterface) object).realmGet$sign();
        if (realmGet$sign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signIndex, rowIndex, realmGet$sign, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$startTime(), false);
        String realmGet$extraInfo = ((DownloadItemRealmProxyInterface) object).realmGet$extraInfo();
        if (realmGet$extraInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extraInfoIndex, rowIndex, realmGet$extraInfo, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updateAtIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$updateAt(), false);
        String realmGet$downloadClassification = ((DownloadItemRealmProxyInterface) object).realmGet$downloadClassification();
        if (realmGet$downloadClassification != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadClassificationIndex, rowIndex, realmGet$downloadClassification, false);
        }
        return rowIndex;
    }

    /**
     * Inserts each object from the iterator with the same rules as the single-object insert. The
     * table, native pointer and column info are fetched once for the batch. Every element is cast
     * to DownloadItem, so an element of another model class throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DownloadItem.class);
        long tableNativePtr = table.getNativePtr();
        DownloadItemColumnInfo columnInfo = (DownloadItemColumnInfo) realm.getSchema().getColumnInfo(DownloadItem.class);
        long pkColumnIndex = columnInfo.keyIndex;
        DownloadItem object = null;
        while (objects.hasNext()) {
            object = (DownloadItem) objects.next();
            // Objects already in cache are skipped, whether they were written earlier in this loop
            // or as a nested link. An iterator that lists the same instance twice writes it once.
            // A different instance with the same key still reaches the duplicate-key exception.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm() != null && proxy.realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
                    // A managed object in this realm is only recorded in cache, so later links to
                    // it use its existing key.
                    cache.put(object, proxy.realmGet$proxyState().getRow().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((DownloadItemRealmProxyInterface) object).realmGet$key();
            long rowIndex = -1L;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            } else {
                // When this throws partway through the batch, the items handled before it have
                // already been written.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, Long.valueOf(rowIndex));
            String realmGet$itemId = ((DownloadItemRealmProxyInterface) object).realmGet$itemId();
            if (realmGet$itemId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
            }
            String realmGet$uid = ((DownloadItemRealmProxyInterface) object).realmGet$uid();
            if (realmGet$uid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.currentSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$currentSize(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadStatus(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadSpeedIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadSpeed(), false);
            String realmGet$fileName = ((DownloadItemRealmProxyInterface) object).realmGet$fileName();
            if (realmGet$fileName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.fileTypeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileType(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileSize(), false);
            String realmGet$filePath = ((DownloadItemRealmProxyInterface) object).realmGet$filePath();
            if (realmGet$filePath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$filePath, false);
            }
            String realmGet$fileGenre = ((DownloadItemRealmProxyInterface) object).realmGet$fileGenre();
            if (realmGet$fileGenre != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileGenreIndex, rowIndex, realmGet$fileGenre, false);
            }
            String realmGet$fileUrl = ((DownloadItemRealmProxyInterface) object).realmGet$fileUrl();
            if (realmGet$fileUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileUrlIndex, rowIndex, realmGet$fileUrl, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.videoIdIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$videoId(), false);

            DownloadSeries parentObj = ((DownloadItemRealmProxyInterface) object).realmGet$parent();
            if (parentObj != null) {
                Long cacheparent = cache.get(parentObj);
                if (cacheparent == null) {
                    cacheparent = DownloadParentRealmProxy.insert(realm, parentObj, cache);
                }
                // The link is written through table.setLink here, where the single-object insert
                // uses Table.nativeSetLink.
                table.setLink(columnInfo.parentIndex, rowIndex, cacheparent, false);
            }

            DownloadChapter chapterObj = ((DownloadItemRealmProxyInterface) object).realmGet$chapter();
            if (chapterObj != null) {
                Long cacheNativeChapter = cache.get(chapterObj);
                if (cacheNativeChapter == null) {
                    cacheNativeChapter = ChapterRealmProxy.insert(realm, chapterObj, cache);
                }
                table.setLink(columnInfo.chapterIndex, rowIndex, cacheNativeChapter, false);
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$duration(), false);
            String realmGet$sign = ((DownloadItemRealmProxyInterface) object).realmGet$sign();
            if (realmGet$sign != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.signIndex, rowIndex, realmGet$sign, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$startTime(), false);
            String realmGet$extraInfo = ((DownloadItemRealmProxyInterface) object).realmGet$extraInfo();
            if (realmGet$extraInfo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extraInfoIndex, rowIndex, realmGet$extraInfo, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.updateAtIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$updateAt(), false);
            String realmGet$downloadClassification = ((DownloadItemRealmProxyInterface) object).realmGet$downloadClassification();
            if (realmGet$downloadClassification != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.downloadClassificationIndex, rowIndex, realmGet$downloadClassification, false);
            }
        }
    }

    /**
     * Follows the same flow as insert, but an existing row with the key is reused instead of
     * causing an exception. Every column is written, including nulls and empty links, so no old
     * value survives. For example, a stored fileName of "a.mp4" becomes null when object's
     * fileName is null.
     */
    public static long insertOrUpdate(Realm realm, DownloadItem object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm() != null && proxy.realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow().getObjectKey();
            }
        }
        Table table = realm.getTable(DownloadItem.class);
        long tableNativePtr = table.getNativePtr();
        DownloadItemColumnInfo columnInfo = (DownloadItemColumnInfo) realm.getSchema().getColumnInfo(DownloadItem.class);
        long pkColumnIndex = columnInfo.keyIndex;
        String primaryKeyValue = ((DownloadItemRealmProxyInterface) object).realmGet$key();
        long rowIndex = -1L;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A row is created only when the key is missing. A found row is simply overwritten.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, Long.valueOf(rowIndex));
        String realmGet$itemId = ((DownloadItemRealmProxyInterface) object).realmGet$itemId();
        if (realmGet$itemId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
        } else {
            // An explicit null is needed because a reused row may still hold an earlier string.
            Table.nativeSetNull(tableNativePtr, columnInfo.itemIdIndex, rowIndex, false);
        }
        String realmGet$uid = ((DownloadItemRealmProxyInterface) object).realmGet$uid();
        if (realmGet$uid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uidIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.currentSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$currentSize(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadStatus(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadSpeedIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadSpeed(), false);
        String realmGet$fileName = ((DownloadItemRealmProxyInterface) object).realmGet$fileName();
        if (realmGet$fileName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.fileTypeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileSize(), false);
        String realmGet$filePath = ((DownloadItemRealmProxyInterface) object).realmGet$filePath();
        if (realmGet$filePath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$filePath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filePathIndex, rowIndex, false);
        }
        String realmGet$fileGenre = ((DownloadItemRealmProxyInterface) object).realmGet$fileGenre();
        if (realmGet$fileGenre != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileGenreIndex, rowIndex, realmGet$fileGenre, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileGenreIndex, rowIndex, false);
        }
        String realmGet$fileUrl = ((DownloadItemRealmProxyInterface) object).realmGet$fileUrl();
        if (realmGet$fileUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fileUrlIndex, rowIndex, realmGet$fileUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fileUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.videoIdIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$videoId(), false);

        DownloadSeries parentObj = ((DownloadItemRealmProxyInterface) object).realmGet$parent();
        if (parentObj != null) {
            Long cacheparent = cache.get(parentObj);
            if (cacheparent == null) {
                // Nested parents also go through insertOrUpdate, so an uncached parent is written
                // the same insert-or-update way as this item.
                cacheparent = DownloadParentRealmProxy.insertOrUpdate(realm, parentObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentIndex, rowIndex, cacheparent, false);
        } else {
            // A null parent clears any link that the reused row still carries.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentIndex, rowIndex);
        }

        DownloadChapter chapterObj = ((DownloadItemRealmProxyInterface) object).realmGet$chapter();
        if (chapterObj != null) {
            Long cacheNativeChapter = cache.get(chapterObj);
            if (cacheNativeChapter == null) {
                cacheNativeChapter = ChapterRealmProxy.insertOrUpdate(realm, chapterObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.chapterIndex, rowIndex, cacheNativeChapter, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.chapterIndex, rowIndex);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$duration(), false);
        String realmGet$sign = ((DownloadItemRealmProxyInterface) object).realmGet$sign();
        if (realmGet$sign != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.signIndex, rowIndex, realmGet$sign, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.signIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$startTime(), false);
        String realmGet$extraInfo = ((DownloadItemRealmProxyInterface) object).realmGet$extraInfo();
        if (realmGet$extraInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.extraInfoIndex, rowIndex, realmGet$extraInfo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.extraInfoIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.updateAtIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$updateAt(), false);
        String realmGet$downloadClassification = ((DownloadItemRealmProxyInterface) object).realmGet$downloadClassification();
        if (realmGet$downloadClassification != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadClassificationIndex, rowIndex, realmGet$downloadClassification, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadClassificationIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate rules to each object from the iterator, with the
     * table and column info fetched once. Unlike the bulk insert, it never throws for a key that
     * already exists.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(DownloadItem.class);
        long tableNativePtr = table.getNativePtr();
        DownloadItemColumnInfo columnInfo = (DownloadItemColumnInfo) realm.getSchema().getColumnInfo(DownloadItem.class);
        long pkColumnIndex = columnInfo.keyIndex;
        DownloadItem object = null;
        while (objects.hasNext()) {
            object = (DownloadItem) objects.next();
            // Skips instances already written in this run, including those written as nested links
            // of earlier items.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm() != null && proxy.realmGet$proxyState().getRealm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((DownloadItemRealmProxyInterface) object).realmGet$key();
            long rowIndex = -1L;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                // A new row is created only when no row has the key. Otherwise the found row is
                // overwritten field by field below.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(object, Long.valueOf(rowIndex));
            String realmGet$itemId = ((DownloadItemRealmProxyInterface) object).realmGet$itemId();
            if (realmGet$itemId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.itemIdIndex, rowIndex, realmGet$itemId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.itemIdIndex, rowIndex, false);
            }
            String realmGet$uid = ((DownloadItemRealmProxyInterface) object).realmGet$uid();
            if (realmGet$uid != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.uidIndex, rowIndex, realmGet$uid, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.uidIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.currentSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$currentSize(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadStatusIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadStatus(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadSpeedIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$downloadSpeed(), false);
            String realmGet$fileName = ((DownloadItemRealmProxyInterface) object).realmGet$fileName();
            if (realmGet$fileName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileNameIndex, rowIndex, realmGet$fileName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fileNameIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.fileTypeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileType(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.fileSizeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$fileSize(), false);
            String realmGet$filePath = ((DownloadItemRealmProxyInterface) object).realmGet$filePath();
            if (realmGet$filePath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filePathIndex, rowIndex, realmGet$filePath, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.filePathIndex, rowIndex, false);
            }
            String realmGet$fileGenre = ((DownloadItemRealmProxyInterface) object).realmGet$fileGenre();
            if (realmGet$fileGenre != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileGenreIndex, rowIndex, realmGet$fileGenre, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fileGenreIndex, rowIndex, false);
            }
            String realmGet$fileUrl = ((DownloadItemRealmProxyInterface) object).realmGet$fileUrl();
            if (realmGet$fileUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileUrlIndex, rowIndex, realmGet$fileUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.fileUrlIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.videoIdIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$videoId(), false);

            DownloadSeries parentObj = ((DownloadItemRealmProxyInterface) object).realmGet$parent();
            if (parentObj != null) {
                Long cacheparent = cache.get(parentObj);
                if (cacheparent == null) {
                    cacheparent = DownloadParentRealmProxy.insertOrUpdate(realm, parentObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.parentIndex, rowIndex, cacheparent, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.parentIndex, rowIndex);
            }

            DownloadChapter chapterObj = ((DownloadItemRealmProxyInterface) object).realmGet$chapter();
            if (chapterObj != null) {
                Long cacheNativeChapter = cache.get(chapterObj);
                if (cacheNativeChapter == null) {
                    cacheNativeChapter = ChapterRealmProxy.insertOrUpdate(realm, chapterObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.chapterIndex, rowIndex, cacheNativeChapter, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.chapterIndex, rowIndex);
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.durationIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$duration(), false);
            String realmGet$sign = ((DownloadItemRealmProxyInterface) object).realmGet$sign();
            if (realmGet$sign != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.signIndex, rowIndex, realmGet$sign, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.signIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$startTime(), false);
            String realmGet$extraInfo = ((DownloadItemRealmProxyInterface) object).realmGet$extraInfo();
            if (realmGet$extraInfo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.extraInfoIndex, rowIndex, realmGet$extraInfo, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.extraInfoIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.updateAtIndex, rowIndex, ((DownloadItemRealmProxyInterface) object).realmGet$updateAt(), false);
            String realmGet$downloadClassification = ((DownloadItemRealmProxyInterface) object).realmGet$downloadClassification();
            if (realmGet$downloadClassification != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.downloadClassificationIndex, rowIndex, realmGet$downloadClassification, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.downloadClassificationIndex, rowIndex, false);
            }
        }
    }

    /**
     * Copies a managed DownloadItem into a plain DownloadItem. currentDepth and maxDepth bound how
     * far the copy follows links. The cache holds, for each managed object, its copy and the
     * shallowest depth at which it was reached, so shared and cyclic references map to one copy.
     */
    public static DownloadItem createDetachedCopy(DownloadItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null input, the result is null, and the caller stores it as an
        // empty link. With maxDepth 0, a top-level call at depth 0 copies every field and hands
        // the links to the nested proxies at depth 1.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        DownloadItem unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new DownloadItem();
            // The copy is cached before its fields are filled. A cycle that leads back to
            // realmObject then gets this same copy instead of recursing forever.
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (DownloadItem) cachedObject.object;
        } else {
            // Met again at a shallower depth than before, so the same copy is refilled and
            // minDepth is lowered. For example, an object first copied at depth 2 and reached
            // again at depth 1 now has its links followed from depth 2 instead of 3.
            unmanagedObject = (DownloadItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$key(realmObject.realmGet$key());
        unmanagedObject.realmSet$itemId(realmObject.realmGet$itemId());
        unmanagedObject.realmSet$uid(realmObject.realmGet$uid());
        unmanagedObject.realmSet$currentSize(realmObject.realmGet$currentSize());
        unmanagedObject.realmSet$downloadStatus(realmObject.realmGet$downloadStatus());
        unmanagedObject.realmSet$downloadSpeed(realmObject.realmGet$downloadSpeed());
        unmanagedObject.realmSet$fileName(realmObject.realmGet$fileName());
        unmanagedObject.realmSet$fileType(realmObject.realmGet$fileType());
        unmanagedObject.realmSet$fileSize(realmObject.realmGet$fileSize());
        unmanagedObject.realmSet$filePath(realmObject.realmGet$filePath());
        unmanagedObject.realmSet$fileGenre(realmObject.realmGet$fileGenre());
        unmanagedObject.realmSet$fileUrl(realmObject.realmGet$fileUrl());
        unmanagedObject.realmSet$videoId(realmObject.realmGet$videoId());
        // The links are followed one level deeper, with the same maxDepth and the same cache.
        unmanagedObject.realmSet$parent(DownloadParentRealmProxy.createDetachedCopy(realmObject.realmGet$parent(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$chapter(ChapterRealmProxy.createDetachedCopy(realmObject.realmGet$chapter(), currentDepth + 1, maxDepth, cache));
        unmanagedObject.realmSet$duration(realmObject.realmGet$duration());
        unmanagedObject.realmSet$sign(realmObject.realmGet$sign());
        unmanagedObject.realmSet$startTime(realmObject.realmGet$startTime());
        unmanagedObject.realmSet$extraInfo(realmObject.realmGet$extraInfo());
        unmanagedObject.realmSet$updateAt(realmObject.realmGet$updateAt());
        unmanagedObject.realmSet$downloadClassification(realmObject.realmGet$downloadClassification());
        return unmanagedObject;
    }

    /**
     * Writes every field of newObject, the key included, onto the existing row behind realmObject.
     * copyOrUpdate calls this only after finding that row by key and caching realmObject for
     * newObject.
     */
    public static DownloadItem update(Realm realm, DownloadItemColumnInfo columnInfo, DownloadItem realmObject, DownloadItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(DownloadItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.keyIndex, newObject.realmGet$key());
        builder.addString(columnInfo.itemIdIndex, newObject.realmGet$itemId());
        builder.addString(columnInfo.uidIndex, newObject.realmGet$uid());
        builder.addInteger(columnInfo.currentSizeIndex, newObject.realmGet$currentSize());
        builder.addInteger(columnInfo.downloadStatusIndex, newObject.realmGet$downloadStatus());
        builder.addInteger(columnInfo.downloadSpeedIndex, newObject.realmGet$downloadSpeed());
        builder.addString(columnInfo.fileNameIndex, newObject.realmGet$fileName());
        builder.addInteger(columnInfo.fileTypeIndex, newObject.realmGet$fileType());
        builder.addInteger(columnInfo.fileSizeIndex, newObject.realmGet$fileSize());
        builder.addString(columnInfo.filePathIndex, newObject.realmGet$filePath());
        builder.addString(columnInfo.fileGenreIndex, newObject.realmGet$fileGenre());
        builder.addString(columnInfo.fileUrlIndex, newObject.realmGet$fileUrl());
        builder.addInteger(columnInfo.videoIdIndex, newObject.realmGet$videoId());

        // Add "object reference" fields
        DownloadSeries parentObj = newObject.realmGet$parent();
        if (parentObj == null) {
            // addNull on a link column clears the row's link when newObject has no parent.
            builder.addNull(columnInfo.parentIndex);
        } else {
            // A parent already handled in this run is linked directly, without another
            // copyOrUpdate.
            DownloadSeries cachedparent = (DownloadSeries) cache.get(parentObj);
            if (cachedparent != null) {
                builder.addObject(columnInfo.parentIndex, cachedparent);
            } else {
                // The nested call passes update true. copy passes the caller's flag, but
                // copyOrUpdate reaches update only when that flag was true, so both paths behave
                // the same here.
                builder.addObject(columnInfo.parentIndex, DownloadParentRealmProxy.copyOrUpdate(realm, (DownloadParentRealmProxy.DownloadParentColumnInfo) realm.getSchema().getColumnInfo(DownloadSeries.class), parentObj, true, cache, flags));
            }
        }

        DownloadChapter chapterObj = newObject.realmGet$chapter();
        if (chapterObj == null) {
            builder.addNull(columnInfo.chapterIndex);
        } else {
            DownloadChapter cachedChapter = (DownloadChapter) cache.get(chapterObj);
            if (cachedChapter != null) {
                builder.addObject(columnInfo.chapterIndex, cachedChapter);
            } else {
                builder.addObject(columnInfo.chapterIndex, ChapterRealmProxy.copyOrUpdate(realm, (ChapterRealmProxy.ChapterColumnInfo) realm.getSchema().getColumnInfo(DownloadChapter.class), chapterObj, true, cache, flags));
            }
        }

        builder.addInteger(columnInfo.durationIndex, newObject.realmGet$duration());
        builder.addString(columnInfo.signIndex, newObject.realmGet$sign());
        builder.addInteger(columnInfo.startTimeIndex, newObject.realmGet$startTime());
        builder.addString(columnInfo.extraInfoIndex, newObject.realmGet$extraInfo());
        builder.addInteger(columnInfo.updateAtIndex, newObject.realmGet$updateAt());
        builder.addString(columnInfo.downloadClassificationIndex, newObject.realmGet$downloadClassification());

        // None of the builder calls above change this item's row. The collected values are applied
        // to the existing row only here.
        builder.updateExistingTopLevelObject();
        // Returns realmObject, the proxy that copyOrUpdate made for the existing row and put in
        // cache, not newObject.
        return realmObject;
    }

}
