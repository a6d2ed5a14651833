package io.realm;

import io.realm.internal.Table;

/**
 * Stand-in for Realm's RealmObjectSchema: the fields of one class of the store, as a migration
 * sees and changes them.
 */
public class RealmObjectSchema {
    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    public boolean hasField(String fieldName) {
        return table.getColumnKey(fieldName) >= 0;
    }

    /** Adds a String (nullable) or a long/int (required) field. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + table.getName() + "': " + fieldName);
        }
        boolean text = fieldType == String.class;
        table.addColumn(text ? RealmFieldType.STRING : RealmFieldType.INTEGER, fieldName, !text);
        return this;
    }
}
