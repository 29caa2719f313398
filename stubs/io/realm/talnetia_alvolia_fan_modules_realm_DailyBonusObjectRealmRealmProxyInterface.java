// Stand-in for Realm's generated proxy interface io.realm.talnetia_alvolia_fan_modules_realm_DailyBonusObjectRealmRealmProxyInterface (DailyBonusObjectRealm): the realmGet$ accessors the model overrides.
package io.realm;

public interface talnetia_alvolia_fan_modules_realm_DailyBonusObjectRealmRealmProxyInterface {
    long realmGet$downloadedTime();
    int realmGet$mScratchedPosition();
    int realmGet$timeLeft();
    int realmGet$user_id();
    RealmList realmGet$variants();
    int realmGet$win();
    int realmGet$winAll();
}
