/*
 * Stand-in for Realm Java's io.realm.RealmMigration, implemented by the app's Utilities/Migration
 * and handed to RealmConfiguration.Builder.migration. Written for this project's callers.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
