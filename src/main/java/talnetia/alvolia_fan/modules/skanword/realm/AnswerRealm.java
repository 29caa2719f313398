/*
 * Holds one question's answer as a Realm-storable, serializable record: hash, length, grid
 * position x and y, text and text_keyboard are copied field by field from an Answer, and the
 * realmGet$ methods return them as stored.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import talnetia.alvolia_fan.modules.skanword.Answer;

import io.realm.RealmObject;

import java.io.Serializable;

public class AnswerRealm extends RealmObject implements Serializable
{
    public String hash;
    public int length;
    public int x;
    public int y;
    public String text;
    public String text_keyboard;

    /**
     * Reads each field of answer directly, so answer must not be null.
     */
    public AnswerRealm(Answer answer)
    {
        this.hash = answer.hash;
        this.length = answer.length;
        this.x = answer.x;
        this.y = answer.y;
        this.text = answer.text;
        this.text_keyboard = answer.text_keyboard;
    }

    public AnswerRealm() {}

    public String realmGet$hash() { return hash; }
    public int realmGet$length() { return length; }
    public String realmGet$text() { return text; }
    public String realmGet$text_keyboard() { return text_keyboard; }
    public int realmGet$x() { return x; }
    public int realmGet$y() { return y; }
}
