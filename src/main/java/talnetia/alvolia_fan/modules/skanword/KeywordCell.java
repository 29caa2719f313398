/*
 * One cell of a skanword keyword, holding its grid position, number, current character and a
 * persist flag, copied from a KeywordCellRealm or set directly. isPersist combines the flag with
 * the character so that a blank cell never counts as kept, and Keyword.isGuessed relies on that.
 */
package talnetia.alvolia_fan.modules.skanword;

import talnetia.alvolia_fan.modules.skanword.realm.KeywordCellRealm;

import java.io.Serializable;

public class KeywordCell implements Serializable {

    public int x;
    public int y;
    public int number;
    public String character;
    public boolean persist;

    /**
     * Example: character " " with persist true gives false; "A" with persist true gives true; null
     * gives false.
     */
    public boolean isPersist() {
        if (character == null || character.equals(" ")) {
            return false;
        } else {
            return persist;
        }
    }

    /**
     * Sets both values in one call. isPersist still reports false for a null or single-space
     * character, whatever flag is passed.
     */
    public void setCharacter(String character, boolean persist) {
        this.character = character;
        this.persist = persist;
    }

    public KeywordCell(KeywordCellRealm realmKeywordCellItem) {
        x = realmKeywordCellItem.realmGet$x();
        y = realmKeywordCellItem.realmGet$y();
        number = realmKeywordCellItem.realmGet$number();
        character = realmKeywordCellItem.realmGet$character();
        persist = realmKeywordCellItem.realmGet$persist();
    }

    public KeywordCell(int x, int y, int number, String character, boolean persist) {
        this.x = x;
        this.y = y;
        this.number = number;
        this.character = character;
        this.persist = persist;
    }

    public String getCharacter() {
        return character;
    }

    public int getNumber() {
        return number;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Starts blank as a single space, the same value isPersist treats as empty.
     */
    public KeywordCell() {
        this.character = " ";
        this.persist = false;
    }

}
