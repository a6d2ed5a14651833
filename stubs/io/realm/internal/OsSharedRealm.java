package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Realm's OsSharedRealm: the in-memory store behind one path, shared by every Realm
 * instance opened on it in this process. Its version grows with each committed transaction.
 */
public final class OsSharedRealm {
    private static final Map<String, OsSharedRealm> STORES = new HashMap<>();

    private final Map<String, Table> tables = new HashMap<>();
    private long version;

    public static synchronized OsSharedRealm getInstance(String path) {
        OsSharedRealm store = STORES.get(path);
        if (store == null) {
            store = new OsSharedRealm();
            STORES.put(path, store);
        }
        return store;
    }

    public synchronized Table getTable(String className) {
        return tables.get(className);
    }

    public synchronized Table createTable(String className, OsObjectSchemaInfo info) {
        Table table = info == null ? new Table(className) : info.createTable();
        tables.put(className, table);
        return table;
    }

    public synchronized void commitTransaction() {
        version++;
    }

    public synchronized Long getVersionID() {
        return version;
    }
}
