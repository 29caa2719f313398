/*
 * Stores where a question's clue sits in the grid (x, y), its orientation and its value, copied
 * from a QuestionData; the value is nested as its own QuestionValueRealm.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.QuestionData;

import io.realm.RealmObject;

import java.io.Serializable;

public class QuestionDataRealm extends RealmObject implements Serializable
{
    /**
     * Static and not final, so this "vertical" string is held once for the class rather than per
     * object.
     */
    public static String VERTICAL_ORIENTATION = "vertical";

    public int x;
    public int y;
    public String orientation;

    /**
     * Gson reads and writes this field under the JSON key value.
     */
    @SerializedName("value")
    public QuestionValueRealm questionValue;

    /**
     * questionData and its questionValue must both be non-null, since their fields are read
     * directly.
     */
    public QuestionDataRealm(QuestionData questionData)
    {
        this.x = questionData.x;
        this.y = questionData.y;
        this.orientation = questionData.orientation;
        this.questionValue = new QuestionValueRealm(questionData.questionValue);
    }

    public QuestionDataRealm() {}

    public QuestionValueRealm getQuestionValue()
    {
        return questionValue;
    }

    public String realmGet$orientation() { return orientation; }
    public QuestionValueRealm realmGet$questionValue() { return questionValue; }
    public int realmGet$x() { return x; }
    public int realmGet$y() { return y; }
}
