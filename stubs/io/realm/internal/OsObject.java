package io.realm.internal;

/**
 * Stand-in for Realm's OsObject: creates an object that starts with its primary key.
 */
public class OsObject {
    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnKey, Object primaryKeyValue) {
        long key = table.createRow();
        table.set(key, primaryKeyColumnKey, primaryKeyValue);
        return key;
    }
}
