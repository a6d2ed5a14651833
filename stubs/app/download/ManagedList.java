package app.download;

import androidx.annotation.Nullable;

import io.realm.BaseRealm;
import io.realm.internal.OsList;

/**
 * Stand-in for Realm's list operator (io.realm.ManagedListOperator, package-private there): the
 * typed access to an {@link OsList} of a managed object, one subclass per value type.
 */
public abstract class ManagedList<T> {
    protected final OsList osList;

    ManagedList(BaseRealm realm, OsList osList, Class<T> clazz) {
        this.osList = osList;
    }

    public abstract void appendValue(Object value);

    public abstract void verifyValueType(@Nullable Object value);

    public abstract void insertValue(int index, Object value);

    public abstract void setValue(int index, Object value);

    @Nullable
    public abstract T getValue(int index);

    public abstract boolean isNullable();
}
