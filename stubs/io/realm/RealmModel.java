package io.realm;

/**
 * Stand-in for Realm's RealmModel (the Realm database's native library can't run here): the marker
 * of a class the store keeps.
 */
public interface RealmModel {
}
