// Stand-in for Realm's io.realm.RealmResults: the objects a query found, in its order.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final List<Object> table;

    RealmResults(Realm realm, List<Object> table, List<E> found) {
        super(found);
        this.realm = realm;
        this.table = table;
    }

    /** Removes the found objects from the store. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        for (E e : this) {
            table.removeIf(o -> o == e);
            ((RealmObject) e).deleted = true;
        }
        boolean any = !isEmpty();
        clear();
        return any;
    }
}
