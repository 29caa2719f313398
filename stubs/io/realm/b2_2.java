// Stand-in for Realm's generated proxy interface io.realm.b2_2 (RealmStringList): the realmGet$ accessors the model overrides.
package io.realm;

public interface b2_2 {
    RealmList realmGet$value();
}
