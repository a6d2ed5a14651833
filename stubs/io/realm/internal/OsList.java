package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;

/**
 * Stand-in for Realm's OsList: a list value of a row, kept in memory.
 */
public class OsList {
    private final List<Object> values = new ArrayList<>();

    public void addObjectId(ObjectId value) {
        values.add(value);
    }

    public void insertObjectId(long index, ObjectId value) {
        values.add((int) index, value);
    }

    public void setObjectId(long index, ObjectId value) {
        values.set((int) index, value);
    }

    public Object getValue(long index) {
        return values.get((int) index);
    }
}
