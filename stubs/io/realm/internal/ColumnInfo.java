package io.realm.internal;

/**
 * Stand-in for Realm's ColumnInfo: the column keys of one model class, looked up by name in its
 * object schema.
 */
public abstract class ColumnInfo {
    protected ColumnInfo(int mapSize) {
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    protected final long addColumnDetails(String javaName, String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        return objectSchemaInfo.getColumnKey(columnName);
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copyColumnInfo(ColumnInfo src, ColumnInfo dst);
}
