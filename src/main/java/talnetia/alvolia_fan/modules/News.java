/*
 * Holds one news entry with its action, date, id, image, link and hash, plus a title and text in a
 * default and a "uk" form. The one-argument getters pick the "uk" form when that code is asked for
 * and the form is present.
 */
package talnetia.alvolia_fan.modules;

import java.io.Serializable;

public class News implements Serializable {

    public String action;
    public String date;
    public int id;
    public String image;
    public String link;
    public String text;
    public String newsHash;
    public String text_uk;
    public String title;
    public String title_uk;

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Falls back to the default text when the code is not "uk" or text_uk is null. A null code
     * throws NullPointerException.
     */
    public String getText(String mChoooseLanguage) {

        return mChoooseLanguage.equals("uk") && text_uk != null ? text_uk : text;

    }

    public String getTitle(String mChoooseLanguage) {

        return mChoooseLanguage.equals("uk") && title_uk != null ? title_uk : title;

    }

    public String getAction() {
        return action;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getNewsHash() {
        return newsHash;
    }

    public void setNewsHash(String newsHash) {
        this.newsHash = newsHash;
    }
}
