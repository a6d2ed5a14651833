package io.realm;

/**
 * Stand-in for Realm's RealmFieldType: the column types the project's schemas use.
 */
public enum RealmFieldType {
    INTEGER, STRING, OBJECT
}
