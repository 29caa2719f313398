/*
 * One row of a sectioned list, either an ITEM (0) or a SECTION (1) header, with text, subtext,
 * date and set info. toString gives the text alone.
 */
package talnetia.alvolia_fan.modules;

import java.io.Serializable;

public class ItemAlvoliaPackSection implements Serializable {
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public final String text;
    public final int type;
    public final String date;
    public final String textSub;
    public int listPosition;
    public SkanwordsSetInfo info = new SkanwordsSetInfo();

    public int sectionPosition;

    public ItemAlvoliaPackSection(int mType, String mText, String mTextSub, String mDate) {
        type = mType;
        text = mText;
        textSub = mTextSub;
        date = mDate;

    }

    /**
     * This form sets the subtext to an empty string rather than leaving it null.
     */
    public ItemAlvoliaPackSection(int mType, String mText, String mDate) {
        type = mType;
        text = mText;
        textSub = "";
        date = mDate;
    }

    public String getDate() {
        return date;
    }

    public static void initItemSection() {

    }

    @Override
    public String toString() {
        return text;
    }

}
