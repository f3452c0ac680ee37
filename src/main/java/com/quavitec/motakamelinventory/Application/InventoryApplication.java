package com.quavitec.motakamelinventory.Application;

import android.app.Application;

import com.quavitec.motakamelinventory.Utilities.Migration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Sets up the database once per process: every screen then gets its Realm through
 * Realm.getDefaultInstance (DatabaseHelper.OpenConnection), stored as default.realm in the files
 * directory.
 */
public class InventoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .migration(new Migration())
                .build());
    }
}
