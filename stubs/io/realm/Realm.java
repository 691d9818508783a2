// Stand-in for Realm Java (io.realm), written for this project: the served Realm needs native code and a bytecode transformer.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A view of the store kept for one file path. Model objects are plain Java objects: registering one
 * (copyToRealm, or being linked from a registered object at commit) makes it a row of its class.
 */
public class Realm {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    /** Opens the file (reading and, if its version is lower, migrating it) or joins the store already open. */
    public static Realm getInstance(RealmConfiguration configuration) {
        // Gives a new instance on every call, each closed on its own, whereas Realm returns the
        // thread's cached instance and counts the opens.
        return new Realm(RealmStore.open(configuration));
    }

    /** Deletes the file; no instance of it may be open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.deleteFile(configuration);
    }

    private void check() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public void beginTransaction() {
        check();
        store.begin();
    }

    /** Registers what registered objects link to, then writes the whole store to its file. */
    public void commitTransaction() {
        check();
        store.commit();
    }

    /** Puts the registered objects back as they were at beginTransaction; the file is not written. */
    public void cancelTransaction() {
        check();
        store.cancel();
    }

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        check();
        return new RealmQuery<>(store.rowsOf(clazz));
    }

    /** Registers the object and what it links to; returns the registered instance. */
    public <E extends RealmModel> E copyToRealm(E object) {
        check();
        return store.copyToRealm(object, false);
    }

    /** As copyToRealm, but an object whose primary key is taken updates that row (whose instance is returned). */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        check();
        return store.copyToRealm(object, true);
    }

    /** A deep copy that is not registered. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        check();
        return (E) RealmStore.copy(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // Accepted here even for a class with a primary key, where Realm throws and asks for
        // createObject(Class, Object).
        return copyToRealm(RealmStore.model(clazz).newInstance());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        RealmStore.Model model = RealmStore.model(clazz);
        if (model.pk == null) throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
        E object = model.newInstance();
        model.pk.set(object, primaryKeyValue);
        return copyToRealm(object);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        check();
        RealmStore.deleteEverywhere(new ArrayList<>(store.rowsOf(clazz)));
    }

    public void deleteAll() {
        check();
        List<Object> all = new ArrayList<>();
        store.rows.values().forEach(all::addAll);
        RealmStore.deleteEverywhere(all);
    }

    /** Instances share their store, so there is nothing to refresh. */
    public void refresh() {
        check();
    }

    public String getPath() {
        return store.path;
    }

    /** Writes the current store to another file (a copy that opens like the original). */
    public void writeCopyTo(File destination) {
        check();
        try {
            store.writeCopy(destination);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + destination, e);
        }
    }

    public void close() {
        if (closed) return;
        if (isInTransaction()) store.cancel();
        closed = true;
        RealmStore.release(store);
    }

    public boolean isClosed() {
        return closed;
    }
}
