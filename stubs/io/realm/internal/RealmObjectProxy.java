// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of Realm's generated managed
// subclasses. This replacement stores the model objects themselves, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
