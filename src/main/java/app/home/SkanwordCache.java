package app.home;

import talnetia.alvolia_fan.modules.skanword.Skanword;

import java.util.ArrayList;

/**
 * Singleton holding the current alvolia list, the selected position and a title.
 */
public class SkanwordCache {

    public static SkanwordCache instance;
    private ArrayList<Skanword> skanwords;
    private int index = 0;
    private String title = "";
    private String key;

    public static synchronized SkanwordCache getInstance() {
        if (instance == null) {
            instance = new SkanwordCache();
        }
        return instance;
    }

    /**
     * Never returns null: an empty list is created on first access.
     */
    public ArrayList<Skanword> getSkanwords() {
        if (skanwords == null){
            skanwords = new ArrayList<>();
        }
        return skanwords;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setSkanwords(ArrayList<Skanword> skanwords) {
        this.skanwords = skanwords;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
