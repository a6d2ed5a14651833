package io.realm.internal.objectstore;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import io.realm.ImportFlag;
import io.realm.RealmModel;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

/**
 * Stand-in for Realm's OsObjectBuilder: gathers column values, then creates a new object with
 * them or writes them over the object that has the same primary key.
 */
public class OsObjectBuilder {
    private final Table table;
    private final Map<Long, Object> values = new HashMap<>();

    /**
     * The flags are dropped. Realm's builder acts on them; for example,
     * CHECK_SAME_VALUES_BEFORE_SET skips writing values that have not changed.
     */
    public OsObjectBuilder(Table table, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addString(long columnKey, String value) {
        values.put(columnKey, value);
    }

    public void addInteger(long columnKey, long value) {
        values.put(columnKey, value);
    }

    public void addNull(long columnKey) {
        values.put(columnKey, null);
    }

    public void addObject(long columnKey, RealmModel value) {
        values.put(columnKey, value == null ? null
                : ((RealmObjectProxy) value).realmGet$proxyState().getRow().getObjectKey());
    }

    public Row createNewObject() {
        long pkColumn = table.getPrimaryKeyColumn();
        Object pk = values.get(pkColumn);
        if (pkColumn >= 0 && table.findFirst(java.util.Collections.singletonMap(pkColumn, pk)) != -1) {
            Table.throwDuplicatePrimaryKeyException(pk);
        }
        long key = OsObject.createRowWithPrimaryKey(table, pkColumn, pk);
        write(key);
        return table.getUncheckedRow(key);
    }

    /**
     * Realm creates the object when no primary key matches. Here findFirst's -1 goes to write, and
     * the first set throws IllegalStateException.
     */
    public void updateExistingTopLevelObject() {
        long pkColumn = table.getPrimaryKeyColumn();
        write(table.findFirst(java.util.Collections.singletonMap(pkColumn, values.get(pkColumn))));
    }

    private void write(long objectKey) {
        Row row = table.getUncheckedRow(objectKey);
        for (Map.Entry<Long, Object> v : values.entrySet()) {
            if (v.getValue() == null) {
                row.setNull(v.getKey());
            } else if (v.getValue() instanceof String) {
                row.setString(v.getKey(), (String) v.getValue());
            } else {
                row.setLong(v.getKey(), (Long) v.getValue());
            }
        }
    }
}
