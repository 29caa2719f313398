/*
 * Holds the content of a clue: its type string, formatted and original text, image url and span in
 * cells. It is copied from a QuestionValueRealm or filled by Gson. The is...Question checks
 * compare the type with the static type names through getQuestionType, which maps null to "", so
 * they return false instead of throwing on a missing type. getImageData turns the url into a file
 * path and decodes the bitmap there.
 */
package talnetia.alvolia_fan.modules.skanword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.modules.skanword.realm.QuestionValueRealm;

import java.io.Serializable;

public class QuestionValue implements Serializable {

    static public String STRING_TEXT_TYPE = "text";
    static public String STRING_TEXT_DOUBLE_TYPE = "text_double";
    static public String STRING_TEXT_LONG_TYPE = "text_long";
    static public String STRING_TEXT_CLEAR_TYPE = "clear";
    static public String STRING_IMAGE_TYPE = "image";
    public String formatted;
    @SerializedName("type")
    public String questionType;
    public String original;
    public String url;
    public int height;
    public int width;
    /**
     * An int field separate from the string questionType; the two are not compared anywhere in
     * this class.
     */
    public int typeQuestion;

    public QuestionValue(QuestionValueRealm realmQuestionValueItem) {
        questionType = realmQuestionValueItem.realmGet$questionType();
        formatted = realmQuestionValueItem.realmGet$formatted();
        original = realmQuestionValueItem.realmGet$original();
        url = realmQuestionValueItem.realmGet$url();
        width = realmQuestionValueItem.realmGet$width();
        height = realmQuestionValueItem.realmGet$height();
        typeQuestion = realmQuestionValueItem.realmGet$typeQuestion();
    }

    public String getFormatted() {
        return formatted;
    }

    /**
     * Zero or negative heights are reported as 1, so a clue always spans at least one cell;
     * getWidth works the same way.
     */
    public int getHeight() {
        return height <= 0 ? 1 : height;
    }

    public String getOriginal() {
        return original;
    }

    public String getQuestionType() {
        if (questionType == null)
            return "";
        else
            return questionType;
    }

    public int getTypeQuestion() {
        return typeQuestion;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width <= 0 ? 1 : width;
    }

    /**
     * True when the clue spans more than one cell in either direction. Example: width 2 and height
     * 0 read as 2 and 1, so the result is true.
     */
    public boolean isBigQuestion() {
        return getWidth() > 1 || getHeight() > 1;
    }

    public boolean isImageQuestion() {
        return STRING_IMAGE_TYPE.equals(getQuestionType());
    }

    public boolean isTextClearQuestion() {
        return STRING_TEXT_CLEAR_TYPE.equals(getQuestionType());
    }

    public boolean isTextDoubleQuestion() {
        return STRING_TEXT_DOUBLE_TYPE.equals(getQuestionType());
    }

    public boolean isTextLongQuestion() {
        return STRING_TEXT_LONG_TYPE.equals(getQuestionType());
    }

    public boolean isTextQuestion() {
        return STRING_TEXT_TYPE.equals(getQuestionType());
    }

    /**
     * Urls containing "fot_" load from the data dir, under language, set id and imgs; all others
     * use the crossword's imageDir. The result is null when the file cannot be decoded.
     */
    public Bitmap getImageData(Skanword skanword) {
        // Example: url "fot_1.jpg" with lang "ru" and set id 7 gives dataDir/ru/7/imgs/fot_1.jpg.
        // url must not be null, since contains is called on it.
        String url = this.url.contains("fot_") ? AppMain.dataDir.getPath() + "/" + skanword.getLang() + "/" + String.valueOf(skanword.getSetId()) + "/imgs/" + this.url : skanword.imageDir + "/" + this.url;

        return BitmapFactory.decodeFile(url);
    }

    public QuestionValue() {
    }

}
