/*
 * Holds the arrow type of a skanword question, either copied from an ArrowDataRealm or given
 * directly.
 */
package talnetia.alvolia_fan.modules.skanword;

import talnetia.alvolia_fan.modules.skanword.realm.ArrowDataRealm;

import java.io.Serializable;

public class ArrowData implements Serializable {

    public int type;

    /**
     * realmArrowData must not be null, since its type is read without a check.
     */
    public ArrowData(ArrowDataRealm realmArrowData) {
        this.type = realmArrowData.realmGet$type();
    }

    public int getType() {
        return type;
    }

    public ArrowData(int arrowType) {
        this.type = arrowType;
    }

    public ArrowData() {
    }

}
