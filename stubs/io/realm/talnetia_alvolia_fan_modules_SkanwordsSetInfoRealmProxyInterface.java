// Stand-in for Realm's generated proxy interface io.realm.talnetia_alvolia_fan_modules_SkanwordsSetInfoRealmProxyInterface (SkanwordsSetInfo): the realmGet$ accessors the model overrides.
package io.realm;

/**
 * Getters only; Realm's generated interface also declares a realmSet$ setter per field.
 */
public interface talnetia_alvolia_fan_modules_SkanwordsSetInfoRealmProxyInterface {
    String realmGet$cover();
    int realmGet$crossScore();
    String realmGet$dataHash();
    String realmGet$displayName();
    int realmGet$downloadTimeLeft();
    long realmGet$downloadedTime();
    int realmGet$finishedCount();
    RealmList realmGet$freeIds();
    int realmGet$id();
    boolean realmGet$isLocalData();
    String realmGet$lang();
    String realmGet$name();
    RealmList realmGet$offerIds();
    boolean realmGet$progressChanged();
    String realmGet$saveHash();
    int realmGet$skanwordsCount();
    int realmGet$startedCount();
    boolean realmGet$today();
}
