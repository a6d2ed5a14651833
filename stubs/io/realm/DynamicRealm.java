package io.realm;

/**
 * Stand-in for Realm's DynamicRealm: a store opened by class names, without the module's model
 * classes; migrations get one.
 */
public class DynamicRealm extends BaseRealm {

    private DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(configuration);
    }
}
