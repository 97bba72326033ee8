/*
 * Stand-in for Realm's Realm class (io.realm). Realm's native core does not run on the JVM, so
 * this is a small working store: the objects live in memory, a write happens between
 * beginTransaction and commitTransaction, and each commit keeps the store in a file of the app
 * and tells every change listener. Only the members that the app calls are here.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static Realm defaultInstance;

    private final File file;
    final ArrayList<RealmObject> objects;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    private boolean inTransaction;

    @SuppressWarnings("unchecked")
    private Realm(File file) {
        this.file = file;
        ArrayList<RealmObject> stored = new ArrayList<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                stored = (ArrayList<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        objects = stored;
        for (RealmObject object : objects) {
            object.realm = this;
        }
    }

    /**
     * Opens the store kept in the app's files folder; getDefaultInstance hands it out after.
     */
    public static synchronized void init(Context context) {
        defaultInstance = new Realm(new File(context.getFilesDir(), "default.realm"));
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return defaultInstance;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A write transaction is already open");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(objects);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    /**
     * Stores the object; the object itself becomes the stored one.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        object.realm = this;
        objects.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
        }
    }
}
