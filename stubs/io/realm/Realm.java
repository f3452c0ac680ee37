/*
 * Stand-in for Realm Java's io.realm.Realm (an Android native library that cannot load on the JVM
 * Robolectric runs): an in-memory object store per database file, saved as JSON on each commit and
 * read when the file is first opened. Written for this project's callers.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * As in Realm, getDefaultInstance on one thread returns that thread's instance and counts the
 * call; close counts down, and the instance is closed at 0. The instances of all threads share one
 * Store per file; when the last of them closes, the Store is dropped, so the next open reads the
 * file again (a restored backup copied over it becomes visible).
 */
public class Realm {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    private final Store store;
    private final String path;
    private int count;

    private Realm(Store store, String path) {
        this.store = store;
        this.path = path;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        String path = defaultConfiguration.path;
        Realm realm = INSTANCES.get().get(path);
        if (realm == null || realm.isClosed()) {
            synchronized (STORES) {
                Store store = STORES.get(path);
                if (store == null) {
                    store = new Store(new File(path));
                    STORES.put(path, store);
                }
                store.instances++;
                realm = new Realm(store, path);
            }
            INSTANCES.get().put(path, realm);
        }
        realm.count++;
        return realm;
    }

    public void close() {
        if (count == 0 || --count > 0) return;
        if (INSTANCES.get().get(path) == this) INSTANCES.get().remove(path);
        synchronized (STORES) {
            if (--store.instances == 0 && STORES.get(path) == store) STORES.remove(path);
        }
    }

    public boolean isClosed() {
        return count == 0;
    }

    public String getPath() {
        return path;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store.create(clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.clear(clazz);
    }

    /** Waits while another thread is writing to this file. */
    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + path);
        }
        store.lock.lock();
    }

    public void commitTransaction() {
        store.commit();
    }

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /** Writes the data to a new file in the format of the database file; Realm refuses an existing one. */
    public void writeCopyTo(File destination) {
        if (destination.exists()) {
            throw new io.realm.internal.IOException("File at path '" + destination.getAbsolutePath() + "' already exists");
        }
        store.write(destination);
    }
}
