package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmFieldType;

/**
 * Stand-in for Realm's OsObjectSchemaInfo: the properties of one class, in order; a property's
 * place is its column key.
 */
public class OsObjectSchemaInfo {
    final String className;
    final List<String> names = new ArrayList<>();
    final List<RealmFieldType> types = new ArrayList<>();
    final List<Boolean> required = new ArrayList<>();
    long primaryKey = -1;

    private OsObjectSchemaInfo(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public long getColumnKey(String name) {
        return names.indexOf(name);
    }

    /** A table holding this schema's columns. */
    public Table createTable() {
        Table table = new Table(className);
        for (int i = 0; i < names.size(); i++) {
            table.addColumn(types.get(i), names.get(i), required.get(i));
        }
        table.setPrimaryKeyColumn(primaryKey);
        return table;
    }

    public static class Builder {
        private final OsObjectSchemaInfo info;

        public Builder(String publicName, String internalName, boolean embedded, int persistedPropertyCapacity, int computedPropertyCapacity) {
            // Only the internal name is kept here; the public name and embedded flag are ignored,
            // though Realm's schema records both.
            info = new OsObjectSchemaInfo(internalName);
        }

        public Builder addPersistedProperty(String publicName, String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            if (isPrimaryKey) {
                info.primaryKey = info.names.size();
            }
            info.names.add(name);
            info.types.add(type);
            info.required.add(isRequired);
            return this;
        }

        public Builder addPersistedLinkProperty(String publicName, String name, RealmFieldType type, String linkedClassName) {
            // The linked class name is dropped here, so a link column names no target class,
            // unlike Realm's schema, which records it.
            return addPersistedProperty(publicName, name, type, false, false, false);
        }

        public OsObjectSchemaInfo build() {
            return info;
        }
    }
}
