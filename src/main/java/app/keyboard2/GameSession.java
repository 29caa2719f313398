/*
 * Holds the state of the skanword game being played as a lazily created, process-wide singleton:
 * the puzzle, its board, grid size and ids, set by callers and read back through getters. It also
 * picks the keyboard letter string for a language code. clearInstance drops the shared instance,
 * so the next getInstance call builds an empty session.
 */
package app.keyboard2;

import talnetia.alvolia_fan.modules.skanword.Skanword;

import board.SkanwordBoard;

public class GameSession {
    private Skanword skanword;

    public SkanwordBoard board;
    /**
     * Grid size stays 0 until setColumnCount and setRowCount are called.
     */
    int columnCount = 0;
    int rowCount = 0;
    int skanwordId, packId;
    /**
     * Public and static, so it can also be read or replaced directly; getInstance is the
     * synchronized way to obtain it.
     */
    public static GameSession instance;

    public static synchronized GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }

        return instance;
    }

    /**
     * Language codes that share a letter set fall through to the same return; null or any unlisted
     * code gets the default Cyrillic string.
     */
    public String getLayout(String language){
        if (language != null) {
            switch (language) {
                case "de":
                case "en":
                case "fr":
                case "it":
                case "pl":
                case "sv":
                    return "qwertyuiopasdfghjklzxcvbnm";
                case "es":
                    return "qwertyuiopasdfghjklñzxcvbnm";
                case "tr":
                    return "qwertyuıopğüasdfghjklşizxcvbnmöç";
                case "uk":
                    return "йцукенгшщзхфівапролджєячсмитьбю";
                default:
                    break;
            }
        }
        return "йцукенгшщзхъфывапролджэёячсмитьбю";
    }

    /**
     * getBoard and getCurrentGame return the same board field.
     */
    public SkanwordBoard getBoard() {
        return board;
    }

    /** The board of the skanword being played (the question list reads its boxes), or null. */
    public SkanwordBoard getCurrentGame() {
        return board;
    }

    public void setSkanwordId(int skanwordId) {
        this.skanwordId = skanwordId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public Skanword getSkanword() {
        return this.skanword;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    /**
     * Only the static reference is cleared; callers still holding the old session keep its state.
     */
    public void clearInstance() {
        instance = null;
    }

    public void setBoard(SkanwordBoard board) {
        this.board = board;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSkanword(Skanword skanword) {
        this.skanword = skanword;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
