/*
 * Adapts a Realm list of ObjectId values to the ManagedList base, casting each value to ObjectId
 * and calling the matching OsList add, insert or set operation. verifyValueType allows null but
 * rejects any other type with an IllegalArgumentException that names both types.
 */
package app.download;

import io.realm.BaseRealm;
import io.realm.internal.OsList;

import java.util.Locale;

import org.bson.types.ObjectId;

import annotation.Nullable;

public final class ObjectIdRealmList extends ManagedList<ObjectId> {

    public ObjectIdRealmList(BaseRealm realm, OsList osList, Class<ObjectId> originalClass) {
        super(realm, osList, originalClass);
    }

    @Override
    public void appendValue(Object value) {
        osList.addObjectId((ObjectId) value);
    }

    @Override
    public void verifyValueType(@Nullable Object value) {
        // Null passes the type check, while isNullable reports false.
        if (value == null) {
            return;
        }

        // The message names the accepted class and the class actually given, written in English
        // whatever the device locale is.
        if (!(value instanceof ObjectId)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    ObjectId.class.getName(),
                    value.getClass().getName()
            ));
        }
    }

    @Override
    public void insertValue(int index, Object value) {
        osList.insertObjectId(index, (ObjectId) value);
    }

    @Override
    public void setValue(int index, Object value) {
        osList.setObjectId(index, (ObjectId) value);
    }

    @Nullable
    @Override
    public ObjectId getValue(int index) {
        // The value read from the native list is cast to ObjectId; any other type there throws
        // ClassCastException.
        return (ObjectId) osList.getValue(index);
    }

    @Override
    public boolean isNullable() {
        return false;
    }
}
