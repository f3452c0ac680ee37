/*
 * Stand-in for Realm Java's io.realm.RealmObject, the base of the app's DataBase tables: a row is
 * the subclass instance itself, kept in the Store of its file. Written for this project's callers.
 */
package io.realm;

import java.util.Collections;

public abstract class RealmObject {
    /** The store holding this row; null for a plain object. Transient, so Gson leaves it out. */
    transient Store store;

    /** Removes this row from its table; needs the write transaction of the calling thread. */
    public void deleteFromRealm() {
        store.remove(Collections.singleton(this));
    }
}
