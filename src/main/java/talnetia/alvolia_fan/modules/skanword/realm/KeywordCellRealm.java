/*
 * Stores one keyword cell: its grid position, number, shown character and a persist flag. A cell
 * counts as empty when its character is null or a single space, and isPersist reports the flag
 * only for non-empty cells.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import talnetia.alvolia_fan.modules.skanword.KeywordCell;

import io.realm.RealmObject;

import java.io.Serializable;

public class KeywordCellRealm extends RealmObject implements Serializable
{
    public int x;
    public int y;
    public int number;
    public String character;
    public boolean persist;

    public KeywordCellRealm()
    {
        this.character = " ";
        this.persist = false;
    }

    /**
     * The space and false defaults are overwritten by the copied values, so a null character in
     * keywordCell is stored as null.
     */
    public KeywordCellRealm(KeywordCell keywordCell)
    {
        this.character = " ";
        this.persist = false;

        this.x = keywordCell.x;
        this.y = keywordCell.y;
        this.number = keywordCell.number;
        this.character = keywordCell.character;
        this.persist = keywordCell.persist;
    }

    public String getCharacter()
    {
        return this.character;
    }

    /**
     * Example: character " " with persist true gives false, while "A" with persist true gives
     * true.
     */
    public boolean isPersist()
    {
        if ((character != null) && (!character.equals(" ")))
            return this.persist;
        else
            return false;
    }

    public String realmGet$character() { return character; }
    public int realmGet$number() { return number; }
    public boolean realmGet$persist() { return persist; }
    public int realmGet$x() { return x; }
    public int realmGet$y() { return y; }
}
