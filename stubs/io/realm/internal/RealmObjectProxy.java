package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

/**
 * Stand-in for Realm's RealmObjectProxy: what every managed model proxy offers the store.
 */
public interface RealmObjectProxy extends RealmModel {

    /** Takes the realm, row and column info that the store set on this thread just before. */
    void injectProxyState();

    ProxyState<?> realmGet$proxyState();

    /** One entry of a detached copy: the copy and the shallowest depth it was reached at. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
