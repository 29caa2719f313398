// Stand-in for Realm Java (io.realm.Realm, a native Android database): an in-memory object store per
// database file. Stored objects are handed out as they are (live), so a change made to a found object
// inside a transaction is there after commit. Writes need an open transaction, as in Realm.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static Context context;
    private static final Map<String, Realm> OPEN = new HashMap<>();

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private boolean inTransaction;

    public static void init(Context ctx) {
        context = ctx;
    }

    /** The same store for the same file, so a re-opened Realm sees the same data. */
    public static synchronized Realm getInstance(RealmConfiguration config) {
        Realm realm = OPEN.get(config.path);
        if (realm == null) OPEN.put(config.path, realm = new Realm());
        return realm;
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** copyToRealm(object): stores a new object; an object already stored stays as it is. */
    public <E extends RealmObject> E z0(E object) {
        checkInTransaction();
        List<Object> table = table(object.getClass());
        // Only the very same instance counts as already stored, so a second object with an equal
        // primary key is added as a new row. Realm's insertOrUpdate would replace the stored one,
        // and copyToRealm would throw.
        for (Object o : table) if (o == object) return object;
        table.add(object);
        return object;
    }

    /** insertOrUpdate(object) of an edited object: same as z0. */
    public void h0(RealmObject object) {
        z0(object);
    }

    List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) tables.put(clazz, table = new ArrayList<>());
        return table;
    }

    void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
    }
}
