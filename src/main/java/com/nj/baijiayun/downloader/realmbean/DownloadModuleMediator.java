/*
 * Routes the store's per-class work to the proxy of each of the three download record classes:
 * schema info, column info, names, new managed objects, copies into the store and detached copies.
 * Every method tests the classes in the same order, item, series, chapter, and throws
 * IllegalArgumentException for any other class. DownloadSeries is served by
 * DownloadParentRealmProxy and DownloadChapter by ChapterRealmProxy. A model class added to or
 * renamed in the module must therefore be changed in every method here.
 */
package com.nj.baijiayun.downloader.realmbean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.download.ChapterRealmProxy;
import app.download.DownloadItemRealmProxy;
import app.download.DownloadParentRealmProxy;
import download.DownloadChapter;
import download.DownloadItem;
import download.DownloadSeries;
import io.realm.BaseRealm;
import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

/**
 * The store's entry to DownloadModule's classes: each is handed to its proxy in app.download.
 */
public class DownloadModuleMediator extends RealmProxyMediator {

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // LinkedHashMap keeps the schemas in the order item, series, chapter in which they are
        // listed.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new LinkedHashMap<>();
        infoMap.put(DownloadItem.class, DownloadItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DownloadSeries.class, DownloadParentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DownloadChapter.class, ChapterRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        if (clazz.equals(DownloadItem.class)) {
            return DownloadItemRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(DownloadSeries.class)) {
            return DownloadParentRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(DownloadChapter.class)) {
            return ChapterRealmProxy.createColumnInfo(schemaInfo);
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        if (clazz.equals(DownloadItem.class)) {
            // The item's name comes from getTableName, while the other two come from getClassName.
            return DownloadItemRealmProxy.getTableName();
        }
        if (clazz.equals(DownloadSeries.class)) {
            return DownloadParentRealmProxy.getClassName();
        }
        if (clazz.equals(DownloadChapter.class)) {
            return ChapterRealmProxy.getClassName();
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // objectContext is thread-local. It holds the realm, row and column info while the proxy
        // below is constructed.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        try {
            context.set(realm, row, columnInfo, acceptDefaultValue, excludeFields);
            if (clazz.equals(DownloadItem.class)) {
                return clazz.cast(new DownloadItemRealmProxy());
            }
            if (clazz.equals(DownloadSeries.class)) {
                return clazz.cast(new DownloadParentRealmProxy());
            }
            if (clazz.equals(DownloadChapter.class)) {
                return clazz.cast(new ChapterRealmProxy());
            }
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        } finally {
            // Cleared in finally, even when the class is unknown and the throw happens, so no
            // realm or row is left on this thread for the next object.
            context.clear();
        }
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // getOriginalModelClass maps a managed proxy back to its model class, so plain and managed
        // objects take the same branch.
        Class<? extends RealmModel> clazz = getOriginalModelClass(obj);
        // The column info comes from the open realm's schema. Each branch casts it to the matching
        // proxy's own column-info type.
        ColumnInfo columnInfo = realm.getSchema().getColumnInfo(clazz);
        if (clazz.equals(DownloadItem.class)) {
            // update chooses between updating the stored record with the same primary key and a
            // plain insert. cache maps objects already copied, so a shared reference is copied
            // only once.
            return (E) DownloadItemRealmProxy.copyOrUpdate(realm, (DownloadItemRealmProxy.DownloadItemColumnInfo) columnInfo, (DownloadItem) obj, update, cache, flags);
        }
        if (clazz.equals(DownloadSeries.class)) {
            return (E) DownloadParentRealmProxy.copyOrUpdate(realm, (DownloadParentRealmProxy.DownloadParentColumnInfo) columnInfo, (DownloadSeries) obj, update, cache, flags);
        }
        if (clazz.equals(DownloadChapter.class)) {
            return (E) ChapterRealmProxy.copyOrUpdate(realm, (ChapterRealmProxy.ChapterColumnInfo) columnInfo, (DownloadChapter) obj, update, cache, flags);
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Class<? extends RealmModel> clazz = getOriginalModelClass(realmObject);
        if (clazz.equals(DownloadItem.class)) {
            // Copies start at depth 0 and follow links down to maxDepth. The cache makes an object
            // reached twice map to a single copy.
            return (E) DownloadItemRealmProxy.createDetachedCopy((DownloadItem) realmObject, 0, maxDepth, cache);
        }
        if (clazz.equals(DownloadSeries.class)) {
            return (E) DownloadParentRealmProxy.createDetachedCopy((DownloadSeries) realmObject, 0, maxDepth, cache);
        }
        if (clazz.equals(DownloadChapter.class)) {
            return (E) ChapterRealmProxy.createDetachedCopy((DownloadChapter) realmObject, 0, maxDepth, cache);
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
