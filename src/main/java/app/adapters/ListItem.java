package app.adapters;

import talnetia.alvolia_fan.modules.News;
import talnetia.alvolia_fan.modules.ShopItem;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.modules.UsersRating;
import talnetia.alvolia_fan.modules.skanword.Question;
import talnetia.alvolia_fan.modules.skanword.Skanword;

/**
 * One row of a sectioned list. {@code type} is the row kind the set/pack/question adapters draw by
 * (1 = header); {@code viewType} is the header flag of the shop/news/rating adapters. They are kept
 * apart because the home screen marks data rows with viewType = 1.
 */
public class ListItem {
    /**
     * A single counter shared by all rows. Ids rise in creation order until reset.
     */
    private static int counter;

    public int type, viewType;
    public String title, sectionTitle;
    public SkanwordsSetInfo setInfo;
    public Skanword skanword;
    public ShopItem shopItem;
    public UsersRating rating;
    public News news;
    public Question question;
    /**
     * Ids are unique only between calls to reset.
     */
    public final int id = counter++;
    public int sectionIndex, rowIndex, sectionPosition, itemPosition, itemIndex, section, listPosition;

    /**
     * The second argument is ignored.
     */
    public ListItem(int type, String unused, String title) {
        // type and viewType start equal. Adapters may change either one afterwards.
        this.type = viewType = type;
        // title and sectionTitle start equal.
        this.title = sectionTitle = title;
    }

    public ListItem(String title, int type) {
        this(type, "", title);
    }

    public ListItem(SkanwordsSetInfo setInfo, int type) {
        // Rows that carry data have no title.
        this(type, "", null);
        this.setInfo = setInfo;
    }

    public ListItem(Skanword skanword, int type) {
        this(type, "", null);
        this.skanword = skanword;
    }

    public ListItem(ShopItem shopItem, int type) {
        this(type, "", null);
        this.shopItem = shopItem;
    }

    public ListItem(Question question, int type) {
        this(type, "", null);
        this.question = question;
    }

    /** A type 1 row is the date header of its item. */
    public ListItem(UsersRating rating, int type) {
        // Only the header row takes the date as its title. Data rows get null.
        this(type, "", type == 1 ? rating.getDate() : null);
        this.rating = rating;
    }

    public ListItem(News news, int type) {
        this(type, "", type == 1 ? news.getDate() : null);
        this.news = news;
    }

    public UsersRating getRating() {
        return rating;
    }

    public News getNews() {
        return news;
    }

    /** Restarts the row numbering before a new list is built. */
    public static void reset() {
        // Rows made before this call keep their old ids, which new rows will repeat.
        counter = 0;
    }

    public static void resetCounter() {
        reset();
    }
}
