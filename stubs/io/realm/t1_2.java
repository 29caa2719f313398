// Stand-in for Realm's generated proxy interface io.realm.t1_2 (UserLang): the realmGet$ accessors the model overrides.
package io.realm;

public interface t1_2 {
    int realmGet$id();
    String realmGet$lang_name();
    String realmGet$lang_name_min();
}
