/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration: names the database file, default.realm in
 * the files directory of the Context given to Realm.init, as Realm's default does. Written for this
 * project's callers.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;
    final RealmMigration migration;

    private RealmConfiguration(String path, RealmMigration migration) {
        this.path = path;
        this.migration = migration;
    }

    public static class Builder {
        private RealmMigration migration;

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            return new RealmConfiguration(new File(Realm.filesDir, "default.realm").getAbsolutePath(), migration);
        }
    }
}
