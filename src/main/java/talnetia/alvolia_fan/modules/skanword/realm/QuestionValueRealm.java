/*
 * Stores the content of a question's clue copied from a QuestionValue: width and height, an
 * integer typeQuestion, a url, original and formatted text, and a string questionType. The
 * realmGet$ methods return the stored fields unchanged.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.QuestionValue;

import io.realm.RealmObject;

import java.io.Serializable;

public class QuestionValueRealm extends RealmObject implements Serializable
{
    public int width;
    public int height;
    public int typeQuestion;
    public String url;
    public String original;
    public String formatted;
    /**
     * Gson uses the JSON key type for this field, while the other fields keep their own names as
     * keys, so typeQuestion and questionType come from different keys.
     */
    @SerializedName("type")
    public String questionType;

    public QuestionValueRealm(QuestionValue questionValue)
    {
        this.questionType = questionValue.questionType;
        this.formatted = questionValue.formatted;
        this.original = questionValue.original;
        this.url = questionValue.url;
        this.width = questionValue.width;
        this.height = questionValue.height;
        this.typeQuestion = questionValue.typeQuestion;
    }

    public QuestionValueRealm() {}

    public String realmGet$formatted() { return formatted; }
    public int realmGet$height() { return height; }
    public String realmGet$original() { return original; }
    public String realmGet$questionType() { return questionType; }
    public int realmGet$typeQuestion() { return typeQuestion; }
    public String realmGet$url() { return url; }
    public int realmGet$width() { return width; }
}
