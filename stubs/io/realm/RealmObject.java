package io.realm;

import io.realm.internal.RealmObjectProxy;

/**
 * Stand-in for Realm's RealmObject (the in-memory store of stubs/io/realm): the base of the models
 * and its static checks on managed objects.
 */
public abstract class RealmObject implements RealmModel {

    public static <E extends RealmModel> boolean isValid(E object) {
        if (!(object instanceof RealmObjectProxy)) {
            return object != null;
        }
        ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
        return state.getRealm() != null && !state.getRealm().isClosed() && state.getRow().isValid();
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObjectProxy;
    }

    public static <E extends RealmModel> boolean isFrozen(E object) {
        return object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm().isFrozen();
    }
}
