/*
 * Wraps a single String as a Realm object; RealmStringList uses it as the element type of its
 * RealmList. getValue and setValue route through the realmGet$ and realmSet$ accessors, so a
 * managed proxy reads and writes the stored value.
 */
package talnetia.alvolia_fan.modules.realm;

import io.realm.RealmObject;
import io.realm.talnetia_alvolia_fan_modules_realm_RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmString extends RealmObject implements talnetia_alvolia_fan_modules_realm_RealmStringRealmProxyInterface {

    private String value;

    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected before the value is set, because a proxy's setter needs it.
     */
    public RealmString(String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value(value);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

}
