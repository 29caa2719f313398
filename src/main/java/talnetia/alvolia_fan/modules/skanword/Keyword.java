/*
 * Represents a skanword keyword as a list of cells built from a KeywordRealm. It reports whether
 * every cell is filled and kept; isGuessed asks each KeywordCell through isPersist.
 */
package talnetia.alvolia_fan.modules.skanword;

import android.util.Log;

import talnetia.alvolia_fan.modules.skanword.realm.KeywordCellRealm;
import talnetia.alvolia_fan.modules.skanword.realm.KeywordRealm;

import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Keyword implements Serializable {

    public ArrayList<KeywordCell> cells;

    public Keyword(KeywordRealm realmKeyword) {
        cells = new ArrayList<>();
        // A null realm keyword or a null cell list yields an empty cell list rather than null.
        if (realmKeyword != null && realmKeyword.realmGet$cells() != null)
            for (KeywordCellRealm keywordCellItem : (RealmList<KeywordCellRealm>) realmKeyword.realmGet$cells()) {
                cells.add(new KeywordCell(keywordCellItem));
            }
    }

    /**
     * An empty keyword counts as guessed, since the loop finds no failing cell.
     */
    public boolean isGuessed() {
        for (KeywordCell cell : cells) {
            if (!cell.isPersist()) {
                return false;
            }
        }

        Log.v("SkanwordsFunc", "isGuessed true");

        return true;
    }

    public List<KeywordCell> getCells() {
        return cells;
    }

    /**
     * cells stays null with this constructor, so it must be assigned before isGuessed is called.
     */
    public Keyword() {

    }

}
