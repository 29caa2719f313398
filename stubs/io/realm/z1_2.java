// Stand-in for Realm's generated proxy interface io.realm.z1_2 (DailyBonusObjectRealm): the realmGet$ accessors the model overrides.
package io.realm;

public interface z1_2 {
    long realmGet$downloadedTime();
    int realmGet$mScratchedPosition();
    int realmGet$timeLeft();
    int realmGet$user_id();
    RealmList realmGet$variants();
    int realmGet$win();
    int realmGet$winAll();
}
