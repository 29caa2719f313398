// Stand-in for Realm's generated proxy interface io.realm.d2_2 (RealmString): the realmGet$ accessors the model overrides.
package io.realm;

public interface d2_2 {
    String realmGet$value();
}
