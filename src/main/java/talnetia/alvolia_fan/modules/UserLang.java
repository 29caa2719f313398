/*
 * Describes a language as a Realm-persisted, Gson-mapped record with a numeric id, a short name
 * and a full name. Each constructor first lets a Realm proxy attach its context and then writes
 * through the realmSet$ accessors, so the values reach a managed instance as well as a plain
 * object.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.talnetia_alvolia_fan_modules_UserLangRealmProxyInterface;

import java.io.Serializable;

public class UserLang extends RealmObject implements Serializable, talnetia_alvolia_fan_modules_UserLangRealmProxyInterface {

    @SerializedName("id")
    public int id;

    @SerializedName("lang_name_min")
    public String lang_name_min;

    @SerializedName("lang_name")
    public String lang_name;

    public UserLang() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public UserLang(int id, String lang_name_min, String lang_name){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$lang_name(lang_name);
        realmSet$lang_name_min(lang_name_min);
    }

    /**
     * The id is never set here and stays at its int default of 0, so every record built this way
     * shares id 0 until it is changed.
     */
    public UserLang(String lang_name_min, String lang_name){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$lang_name(lang_name);
        realmSet$lang_name_min(lang_name_min);
    }

    /**
     * Plain-field implementations of the Realm proxy accessors; a managed subclass overrides them,
     * which is why the constructors write through them.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$lang_name() {
        return lang_name;
    }

    public void realmSet$lang_name(String lang_name) {
        this.lang_name = lang_name;
    }

    @Override
    public String realmGet$lang_name_min() {
        return lang_name_min;
    }

    public void realmSet$lang_name_min(String lang_name_min) {
        this.lang_name_min = lang_name_min;
    }
}
