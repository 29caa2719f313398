/*
 * Holds a list of RealmString objects as one Realm object. getValue and setValue pass through the
 * realmGet$ and realmSet$ accessors, so a managed proxy can serve the stored list.
 */
package talnetia.alvolia_fan.modules.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.talnetia_alvolia_fan_modules_realm_RealmStringListRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmStringList extends RealmObject implements talnetia_alvolia_fan_modules_realm_RealmStringListRealmProxyInterface {

    private RealmList<RealmString> value;

    /**
     * value stays null until setValue is called, so getValue can return null.
     */
    public RealmStringList() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<RealmString> getValue() {
        return realmGet$value();
    }

    public void setValue(RealmList<RealmString> value) {
        realmSet$value(value);
    }

    /**
     * Uses a raw RealmList type; getValue converts it unchecked to RealmList<RealmString>.
     */
    @Override
    public RealmList realmGet$value() {
        return value;
    }

    public void realmSet$value(RealmList value) {
        this.value = value;
    }

}
