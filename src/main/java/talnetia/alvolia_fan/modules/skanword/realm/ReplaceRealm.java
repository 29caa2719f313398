/*
 * Stores one letter replacement at a grid cell: the cell's x and y and a source and a target
 * letter, copied from a Replace. fromList converts a whole list of them for storage.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.Replace;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplaceRealm  extends RealmObject implements Serializable
{
    /**
     * These annotations map the fields to the JSON keys cell_x, cell_y, letter_source and
     * letter_target.
     */
    @SerializedName("cell_x")
    public int cellX;

    @SerializedName("cell_y")
    public int cellY;

    @SerializedName("letter_source")
    public String letterSource;

    @SerializedName("letter_target")
    public String letterTarget;

    /**
     * Copies a single Replace, which must not be null.
     */
    public ReplaceRealm(Replace replaceList)
    {
        this.cellX = replaceList.cellX;
        this.cellY = replaceList.cellY;
        this.letterSource = replaceList.letterSource;
        this.letterTarget = replaceList.letterTarget;
    }

    public ReplaceRealm() {}

    /**
     * Keeps the input order; a null list returns an empty RealmList, and a null element fails in
     * the constructor with a NullPointerException.
     */
    public static RealmList<ReplaceRealm> fromList(ArrayList<Replace> replaceList)
    {
        RealmList<ReplaceRealm> realmList = new RealmList<>();
        if (replaceList != null)
        {
            for (Replace r : replaceList)
            {
                realmList.add(new ReplaceRealm(r));
            }
        }

        return realmList;
    }

    public int realmGet$cellX() { return cellX; }
    public int realmGet$cellY() { return cellY; }
    public String realmGet$letterSource() { return letterSource; }
    public String realmGet$letterTarget() { return letterTarget; }
}
