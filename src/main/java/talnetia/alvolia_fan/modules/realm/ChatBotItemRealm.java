/*
 * Stores one chat message as a Realm object with id, text, creation time, sender id and recipient
 * id; the Gson names match the JSON keys. Both constructors inject the Realm object context when
 * the instance is a proxy. Every read and write goes through the realmGet$ and realmSet$
 * accessors, so a managed proxy can serve stored values.
 */
package talnetia.alvolia_fan.modules.realm;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.talnetia_alvolia_fan_modules_realm_ChatBotItemRealmRealmProxyInterface;

import java.io.Serializable;

public class ChatBotItemRealm extends RealmObject implements talnetia_alvolia_fan_modules_realm_ChatBotItemRealmRealmProxyInterface, Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("textMess")
    public String textMess;
    @SerializedName("time_create")
    public String time_create;
    @SerializedName("user_from_id")
    public int user_from_id;
    @SerializedName("user_to_id")
    public int user_to_id;

    /**
     * Sets only the text and the two user ids; id and time_create keep their defaults (0 and null)
     * until set elsewhere.
     */
    public ChatBotItemRealm(String textMess, int user_from_id, int user_to_id) {
        // The context is injected before the setters run, because a proxy's setters depend on it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$textMess(textMess);
        realmSet$user_from_id(user_from_id);
        realmSet$user_to_id(user_to_id);
    }

    /**
     * The public getters call the realmGet$ accessors instead of reading fields, so a managed
     * instance returns the stored values.
     */
    public String getTextMess() {
        return realmGet$textMess();
    }

    public int getUserFromID() {
        return realmGet$user_from_id();
    }

    public int getUserToID() {
        return realmGet$user_to_id();
    }

    /**
     * Realm requires a public no-argument constructor to create instances.
     */
    public ChatBotItemRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * On an unmanaged object these accessors just read and write the plain fields.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$textMess() {
        return textMess;
    }

    @Override
    public String realmGet$time_create() {
        return time_create;
    }

    @Override
    public int realmGet$user_from_id() {
        return user_from_id;
    }

    @Override
    public int realmGet$user_to_id() {
        return user_to_id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$textMess(String textMess) {
        this.textMess = textMess;
    }

    public void realmSet$time_create(String time_create) {
        this.time_create = time_create;
    }

    public void realmSet$user_from_id(int user_from_id) {
        this.user_from_id = user_from_id;
    }

    public void realmSet$user_to_id(int user_to_id) {
        this.user_to_id = user_to_id;
    }
}
