// Stand-in for Realm's io.realm.RealmObject: the base class of the stored models.
package io.realm;

public abstract class RealmObject {
    transient boolean deleted;

    /** False once the object was deleted from its Realm. */
    public final boolean isValid() {
        return !deleted;
    }
}
