package io.realm.internal;

/**
 * Stand-in for Realm's Row: one object of a {@link Table}, read and written by column key.
 */
public class Row {
    /**
     * Realm's Row is an interface, implemented by UncheckedRow and CheckedRow. Here it is a class
     * that reads and writes the table's in-memory maps.
     */
    private final Table table;
    private final long objectKey;

    Row(Table table, long objectKey) {
        this.table = table;
        this.objectKey = objectKey;
    }

    public Table getTable() {
        return table;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public boolean isValid() {
        return table.hasRow(objectKey);
    }

    public String getString(long columnKey) {
        return (String) table.get(objectKey, columnKey);
    }

    public long getLong(long columnKey) {
        Object value = table.get(objectKey, columnKey);
        return value == null ? 0 : (Long) value;
    }

    public boolean isNullLink(long columnKey) {
        return table.get(objectKey, columnKey) == null;
    }

    public long getLink(long columnKey) {
        return (Long) table.get(objectKey, columnKey);
    }

    public void nullifyLink(long columnKey) {
        table.set(objectKey, columnKey, null);
    }

    public void setLink(long columnKey, long value) {
        table.set(objectKey, columnKey, value);
    }

    public void setNull(long columnKey) {
        table.set(objectKey, columnKey, null);
    }

    public void setString(long columnKey, String value) {
        table.set(objectKey, columnKey, value);
    }

    public void setLong(long columnKey, long value) {
        table.set(objectKey, columnKey, value);
    }
}
