/*
 * Stores the integer arrow type of an ArrowData so Realm can keep it; the copy constructor reads
 * it from a non-null ArrowData.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import talnetia.alvolia_fan.modules.skanword.ArrowData;

import io.realm.RealmObject;

import java.io.Serializable;

public class ArrowDataRealm extends RealmObject implements Serializable
{
    public int type;

    public ArrowDataRealm(ArrowData arrowData)
    {
        this.type = arrowData.type;
    }

    public ArrowDataRealm() {}

    public int realmGet$type() { return type; }
}
