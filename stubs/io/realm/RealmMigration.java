package io.realm;

/**
 * Stand-in for Realm's RealmMigration: the steps that bring an older store up to the configured
 * schema version.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
