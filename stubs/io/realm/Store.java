/*
 * Part of the stand-in for Realm Java (io.realm), which cannot load on the JVM Robolectric runs:
 * the data of one database file, shared by the Realm instances of every thread that opened it.
 * Not a Realm API class. Written for this project's callers.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rows are the RealmObject instances themselves, one list per class. The file holds one JSON
 * object: class name to an array of the rows' fields by name (Gson, so transient fields are left
 * out). version grows with every change that results must see (create, delete, commit).
 */
final class Store {
    private static final Gson GSON = new Gson();

    /** Held by the writing thread from beginTransaction to commitTransaction. */
    final ReentrantLock lock = new ReentrantLock();
    final File file;
    /** Open Realm instances of this file, over all threads. */
    int instances;
    volatile int version;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    Store(File file) {
        this.file = file;
        if (!file.exists()) return;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            for (Map.Entry<String, JsonElement> table : root.entrySet()) {
                Class<?> clazz = Class.forName(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    add((RealmObject) GSON.fromJson(row, clazz));
                }
            }
        } catch (Exception e) {
            throw new io.realm.internal.IOException("Cannot read " + file + ": " + e);
        }
    }

    /** A copy of the rows of clazz, in insertion order. */
    synchronized <E> List<E> rows(Class<E> clazz) {
        return new ArrayList<>((List<E>) table(clazz));
    }

    synchronized <E> E create(Class<E> clazz) {
        checkWriting();
        try {
            E object = clazz.getConstructor().newInstance();
            add((RealmObject) object);
            version++;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    synchronized void remove(Collection<?> objects) {
        checkWriting();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        gone.addAll(objects);
        for (List<RealmObject> table : tables.values()) {
            table.removeAll(gone);
        }
        version++;
    }

    synchronized void clear(Class<?> clazz) {
        checkWriting();
        table(clazz).clear();
        version++;
    }

    /** Ends the write transaction of the calling thread: the file is rewritten, then unlocked. */
    synchronized void commit() {
        checkWriting();
        version++;
        try {
            write(file);
        } finally {
            lock.unlock();
        }
    }

    synchronized void write(File target) {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmObject row : table.getValue()) {
                rows.add(GSON.toJsonTree(row));
            }
            root.add(table.getKey().getName(), rows);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(target), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (java.io.IOException e) {
            throw new io.realm.internal.IOException("Cannot write " + target + ": " + e);
        }
    }

    private void add(RealmObject object) {
        object.store = this;
        table(object.getClass()).add(object);
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /** As in Realm, data changes only inside a write transaction of the calling thread. */
    private void checkWriting() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
