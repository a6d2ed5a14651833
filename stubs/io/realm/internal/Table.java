package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;

/**
 * Stand-in for Realm's Table: the objects of one class kept in memory, each a map from column key
 * to value (String, Long, or the object key of a linked row). The "native pointer" is the table's
 * number in a process-wide list, so the static native* calls find it.
 */
public class Table {
    private static final List<Table> TABLES = new ArrayList<>();

    private final String name;
    private final long nativePtr;
    private final List<String> columnNames = new ArrayList<>();
    private final List<RealmFieldType> columnTypes = new ArrayList<>();
    private final List<Boolean> columnRequired = new ArrayList<>();
    private final Map<Long, Map<Long, Object>> rows = new LinkedHashMap<>();
    private long primaryKeyColumn = -1;
    private long nextObjectKey;

    public Table(String name) {
        this.name = name;
        synchronized (TABLES) {
            TABLES.add(this);
            nativePtr = TABLES.size();
        }
    }

    private static Table fromPtr(long nativePtr) {
        synchronized (TABLES) {
            return TABLES.get((int) nativePtr - 1);
        }
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public String getName() {
        return name;
    }

    /**
     * Column keys here are list positions counted from 0. Realm's column keys are opaque values
     * from the native table, not positions.
     */
    public long addColumn(RealmFieldType type, String columnName, boolean required) {
        columnNames.add(columnName);
        columnTypes.add(type);
        columnRequired.add(required);
        return columnNames.size() - 1;
    }

    public long getColumnKey(String columnName) {
        return columnNames.indexOf(columnName);
    }

    public void setPrimaryKeyColumn(long columnKey) {
        primaryKeyColumn = columnKey;
    }

    public long getPrimaryKeyColumn() {
        return primaryKeyColumn;
    }

    /** Adds an object with every required integer column at 0 and the rest null. */
    long createRow() {
        long key = nextObjectKey++;
        Map<Long, Object> values = new HashMap<>();
        for (int i = 0; i < columnNames.size(); i++) {
            // Only required integer columns get a default here. Realm also gives required string
            // columns a non-null default, but in this stub they read null.
            if (columnTypes.get(i) == RealmFieldType.INTEGER && columnRequired.get(i)) {
                values.put((long) i, 0L);
            }
        }
        rows.put(key, values);
        return key;
    }

    boolean hasRow(long objectKey) {
        return rows.containsKey(objectKey);
    }

    Object get(long objectKey, long columnKey) {
        return rows.get(objectKey).get(columnKey);
    }

    void set(long objectKey, long columnKey, Object value) {
        Map<Long, Object> values = rows.get(objectKey);
        if (values == null) {
            throw new IllegalStateException("Object is no longer valid to operate on.");
        }
        values.put(columnKey, value instanceof Integer ? Long.valueOf((Integer) value) : value);
    }

    /** The first object (in insertion order) whose columns hold all the given values, or -1. */
    public long findFirst(Map<Long, Object> conditions) {
        for (Map.Entry<Long, Map<Long, Object>> row : rows.entrySet()) {
            boolean match = true;
            for (Map.Entry<Long, Object> c : conditions.entrySet()) {
                match &= Objects.equals(row.getValue().get(c.getKey()), c.getValue());
            }
            if (match) {
                return row.getKey();
            }
        }
        return -1;
    }

    public long findFirstNull(long columnKey) {
        Map<Long, Object> c = new HashMap<>();
        c.put(columnKey, null);
        return findFirst(c);
    }

    /**
     * A null value is simply matched here. Realm's findFirstString throws IllegalArgumentException
     * for null.
     */
    public long findFirstString(long columnKey, String value) {
        Map<Long, Object> c = new HashMap<>();
        c.put(columnKey, value);
        return findFirst(c);
    }

    public Row getUncheckedRow(long objectKey) {
        return new Row(this, objectKey);
    }

    /**
     * isDefault is ignored. Realm's Table setters also check that the table is writable and throw
     * IllegalStateException outside a write transaction; this stub has no such check.
     */
    public void setLink(long columnKey, long objectKey, long value, boolean isDefault) {
        set(objectKey, columnKey, value);
    }

    public void setLong(long columnKey, long objectKey, long value, boolean isDefault) {
        set(objectKey, columnKey, value);
    }

    public void setNull(long columnKey, long objectKey, boolean isDefault) {
        set(objectKey, columnKey, null);
    }

    public void setString(long columnKey, long objectKey, String value, boolean isDefault) {
        set(objectKey, columnKey, value);
    }

    public static long nativeFindFirstNull(long nativeTablePtr, long columnKey) {
        return fromPtr(nativeTablePtr).findFirstNull(columnKey);
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnKey, String value) {
        return fromPtr(nativeTablePtr).findFirstString(columnKey, value);
    }

    public static void nativeSetLink(long nativeTablePtr, long columnKey, long objectKey, long value, boolean isDefault) {
        fromPtr(nativeTablePtr).set(objectKey, columnKey, value);
    }

    public static void nativeNullifyLink(long nativeTablePtr, long columnKey, long objectKey) {
        fromPtr(nativeTablePtr).set(objectKey, columnKey, null);
    }

    public static void nativeSetString(long nativeTablePtr, long columnKey, long objectKey, String value, boolean isDefault) {
        fromPtr(nativeTablePtr).set(objectKey, columnKey, value);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnKey, long objectKey, boolean isDefault) {
        fromPtr(nativeTablePtr).set(objectKey, columnKey, null);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnKey, long objectKey, long value, boolean isDefault) {
        fromPtr(nativeTablePtr).set(objectKey, columnKey, value);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        // Realm throws RealmPrimaryKeyConstraintException, a subclass of RealmException. This stub
        // throws a plain RealmException.
        throw new RealmException("Primary key value already exists: " + value + " .");
    }
}
