package io.realm;

import java.util.HashMap;
import java.util.Map;

import io.realm.internal.Table;

/**
 * Stand-in for Realm's RealmQuery: equality conditions on fields, joined by and.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final Map<Long, Object> conditions = new HashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        long column = table.getColumnKey(fieldName);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + table.getName() + "'.");
        }
        // A second condition on the same field replaces the first here, while Realm keeps both,
        // joined by and.
        conditions.put(column, value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        realm.checkIfValid();
        long key = table.findFirst(conditions);
        return key == -1 ? null : realm.get(clazz, key, false, java.util.Collections.<String>emptyList());
    }
}
