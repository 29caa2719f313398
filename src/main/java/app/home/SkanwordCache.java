/*
 * Every field is read and written through plain accessors on one shared instance, created lazily
 * under a lock. packId starts at 0 and title at an empty string until they are set.
 */
package app.home;

import talnetia.alvolia_fan.modules.skanword.Skanword;

import java.util.ArrayList;

/**
 * Singleton holding the opened set's skanwords, its id (the pack id), its language and a title.
 */
public class SkanwordCache {

    public static SkanwordCache instance;
    private ArrayList<Skanword> skanwords;
    private int packId = 0;
    private String title = "";
    private String lang;

    public static synchronized SkanwordCache getInstance() {
        if (instance == null) {
            instance = new SkanwordCache();
        }
        return instance;
    }

    public ArrayList<Skanword> getSkanwords() {
        // Never returns null. A missing list, including one cleared by setSkanwords(null), is
        // replaced by a new empty list that is kept, so adds made through the returned list
        // persist.
        if (skanwords == null){
            skanwords = new ArrayList<>();
        }
        return skanwords;
    }

    public int getPackId() {
        return packId;
    }

    public String getTitle() {
        return title;
    }

    public void setSkanwords(ArrayList<Skanword> skanwords) {
        this.skanwords = skanwords;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
