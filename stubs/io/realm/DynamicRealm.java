/*
 * Stand-in for Realm Java's io.realm.DynamicRealm, only as the type RealmMigration.migrate takes;
 * the stand-in never migrates (the app's Migration changes nothing). Written for this project's
 * callers.
 */
package io.realm;

public class DynamicRealm {
}
