// Stand-in for Realm's generated proxy interface io.realm.talnetia_alvolia_fan_modules_realm_RealmStringRealmProxyInterface (RealmString): the realmGet$ accessors the model overrides.
package io.realm;

public interface talnetia_alvolia_fan_modules_realm_RealmStringRealmProxyInterface {
    String realmGet$value();
}
