// Stand-in for Realm's generated proxy interface io.realm.x1_2 (ChatBotItemRealm): the realmGet$ accessors the model overrides.
package io.realm;

public interface x1_2 {
    int realmGet$id();
    String realmGet$textMess();
    String realmGet$time_create();
    int realmGet$user_from_id();
    int realmGet$user_to_id();
}
