// Stand-in for Realm's generated proxy interface io.realm.talnetia_alvolia_fan_modules_realm_ChatBotItemRealmRealmProxyInterface (ChatBotItemRealm): the realmGet$ accessors the model overrides.
package io.realm;

public interface talnetia_alvolia_fan_modules_realm_ChatBotItemRealmRealmProxyInterface {
    int realmGet$id();
    String realmGet$textMess();
    String realmGet$time_create();
    int realmGet$user_from_id();
    int realmGet$user_to_id();
}
