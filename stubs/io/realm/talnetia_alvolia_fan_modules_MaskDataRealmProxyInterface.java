// Stand-in for Realm's generated proxy interface io.realm.talnetia_alvolia_fan_modules_MaskDataRealmProxyInterface (MaskData): the realmGet$ accessors the model overrides.
package io.realm;

public interface talnetia_alvolia_fan_modules_MaskDataRealmProxyInterface {
    RealmList realmGet$maskData();
}
