// Stand-in for Realm's generated proxy interface io.realm.talnetia_alvolia_fan_modules_UserLangRealmProxyInterface (UserLang): the realmGet$ accessors the model overrides.
package io.realm;

public interface talnetia_alvolia_fan_modules_UserLangRealmProxyInterface {
    int realmGet$id();
    String realmGet$lang_name();
    String realmGet$lang_name_min();
}
