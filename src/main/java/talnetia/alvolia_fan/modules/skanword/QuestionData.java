/*
 * Describes where a question's clue sits (x, y), its orientation and its clue value. It is copied
 * from a QuestionDataRealm or filled by Gson, with the JSON key "value" mapping to questionValue.
 */
package talnetia.alvolia_fan.modules.skanword;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.realm.QuestionDataRealm;

import java.io.Serializable;

public class QuestionData implements Serializable {

    static public String VERTICAL_ORIENTATION = "vertical";
    public String orientation;
    @SerializedName("value")
    public QuestionValue questionValue;
    public int x;
    public int y;

    /**
     * The nested value realm object is wrapped without a check, so it must be present.
     */
    public QuestionData(QuestionDataRealm realmQuestionDataItem) {
        this.orientation = realmQuestionDataItem.realmGet$orientation();
        this.questionValue = new QuestionValue(realmQuestionDataItem.realmGet$questionValue());
        this.x = realmQuestionDataItem.realmGet$x();
        this.y = realmQuestionDataItem.realmGet$y();
    }

    public QuestionValue getQuestionValue() {
        return questionValue;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Any orientation other than exactly "vertical", including null, counts as horizontal. equals
     * is called on the constant, so a null orientation does not throw.
     */
    public boolean isVerticalOrientation() {
        return VERTICAL_ORIENTATION.equals(orientation);
    }

    public QuestionData() {
    }

}
