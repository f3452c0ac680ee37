/*
 * Realm migration that changes nothing. Its equals and hashCode make every instance equal to any
 * other Migration, with one fixed hash.
 */
package com.quavitec.motakamelinventory.Utilities;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class Migration implements RealmMigration {
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
    }

    @Override
    public int hashCode() {
        return 37;
    }

    @Override
    public boolean equals(Object o) {
        return  (o instanceof Migration);
    }

}
