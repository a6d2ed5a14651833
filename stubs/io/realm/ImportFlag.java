package io.realm;

/**
 * Stand-in for Realm's ImportFlag: the flags handed to the object builder on copy and update.
 */
public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
