/*
 * Stand-in for Realm Java's io.realm.internal.IOException, unchecked as Realm's is: thrown when
 * the database file cannot be read or written, and by Realm.writeCopyTo when the target exists.
 * Written for this project's callers.
 */
package io.realm.internal;

public class IOException extends RuntimeException {
    public IOException(String message) {
        super(message);
    }
}
