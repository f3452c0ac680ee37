/*
 * Stand-in for Realm Java's io.realm.Sort, the order given to RealmResults.sort. Written for this
 * project's callers.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
