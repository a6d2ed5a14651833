package io.realm;

import java.util.HashMap;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

/**
 * Stand-in for Realm's RealmSchema: the classes of an open store, their tables and column keys.
 * A typed Realm creates the tables of its module's classes that the store does not have yet.
 */
public class RealmSchema {
    private final BaseRealm realm;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    void createModuleTables(RealmProxyMediator mediator) {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infos = mediator.getExpectedObjectSchemaInfoMap();
        OsSchemaInfo schemaInfo = new OsSchemaInfo(infos.values());
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> e : infos.entrySet()) {
            String name = e.getValue().getClassName();
            if (realm.sharedRealm.getTable(name) == null) {
                realm.sharedRealm.createTable(name, e.getValue());
            }
            columnInfos.put(e.getKey(), mediator.createColumnInfo(e.getKey(), schemaInfo));
        }
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnInfos.get(clazz);
        if (info == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
        return info;
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        getColumnInfo(clazz);
        return realm.sharedRealm.getTable(realm.configuration.getSchemaMediator().getSimpleClassName(clazz));
    }

    /** The schema of a class by name, or null when the store has no such class. */
    public RealmObjectSchema get(String className) {
        Table table = realm.sharedRealm.getTable(className);
        return table == null ? null : new RealmObjectSchema(table);
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(realm.sharedRealm.createTable(className, null));
    }
}
