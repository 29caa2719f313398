/*
 * Stores a keyword as an ordered list of KeywordCellRealm copies; setKeywordRealm builds that list
 * from a Keyword, and the copy constructor only calls it.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import talnetia.alvolia_fan.modules.skanword.Keyword;
import talnetia.alvolia_fan.modules.skanword.KeywordCell;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;
import java.util.ArrayList;

public class KeywordRealm extends RealmObject implements Serializable
{
    public RealmList<KeywordCellRealm> cells;

    public KeywordRealm(Keyword keyword)
    {
        setKeywordRealm(keyword);
    }

    public KeywordRealm() {}

    /**
     * Always starts from a new list, so a null keyword or null keyword.cells leaves cells empty
     * rather than null or holding old cells; the order follows keyword.cells.
     */
    public void setKeywordRealm(Keyword keyword)
    {
        this.cells = new RealmList<>();
        if (keyword != null)
        {
            ArrayList<KeywordCell> keywordCells = keyword.cells;
            if (keywordCells != null)
            {
                for (KeywordCell keywordCell : keywordCells)
                    this.cells.add(new KeywordCellRealm(keywordCell));
            }
        }
    }

    public RealmList<KeywordCellRealm> realmGet$cells() { return cells; }
}
