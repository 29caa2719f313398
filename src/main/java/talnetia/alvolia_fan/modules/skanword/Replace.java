/*
 * Describes a letter replacement at one grid cell, from a source letter to a target letter. It is
 * copied from a ReplaceRealm or filled by Gson from snake_case keys. fromList turns a Realm list
 * into a plain ArrayList of such copies.
 */
package talnetia.alvolia_fan.modules.skanword;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.realm.ReplaceRealm;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;

public class Replace implements Serializable {

    @SerializedName("cell_x")
    public int cellX;
    @SerializedName("cell_y")
    public int cellY;
    @SerializedName("letter_source")
    public String letterSource;
    @SerializedName("letter_target")
    public String letterTarget;

    /**
     * Copies the ints and strings once, so later changes to the realm object do not reach this
     * instance.
     */
    public Replace(ReplaceRealm replaceRealmItem) {
        cellX = replaceRealmItem.realmGet$cellX();
        cellY = replaceRealmItem.realmGet$cellY();
        letterSource = replaceRealmItem.realmGet$letterSource();
        letterTarget = replaceRealmItem.realmGet$letterTarget();
    }

    /**
     * Unlike Question.fromList, this accepts a null list and returns an empty list for it; element
     * order is kept.
     */
    public static ArrayList<Replace> fromList(final RealmList<ReplaceRealm> list) {
        ArrayList<Replace> result = new ArrayList<>();

        if (list != null)
            for (ReplaceRealm item : list)
                result.add(new Replace(item));

        return result;
    }

    public int getCellX() {
        return cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public String getLetterSource() {
        return letterSource;
    }

    public String getLetterTarget() {
        return letterTarget;
    }

    public Replace() {
    }

}
