/*
 * A Realm model holding a list of MaskData objects of its own type. The realmGet$ and realmSet$
 * accessors read and write the field directly. The constructor injects the object context only
 * when the instance is a Realm proxy.
 */
package talnetia.alvolia_fan.modules;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.talnetia_alvolia_fan_modules_MaskDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MaskData extends RealmObject implements talnetia_alvolia_fan_modules_MaskDataRealmProxyInterface {
    private RealmList<MaskData> maskData;

    public MaskData() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    @Override
    public RealmList realmGet$maskData() {
        return maskData;
    }

    public void realmSet$maskData(RealmList maskData) {
        this.maskData = maskData;
    }
}
