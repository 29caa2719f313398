/*
 * Plain Serializable holder with the same kind of puzzle fields as SkanwordRealm, but not a
 * RealmObject. It keeps nested values as Realm types and the mask as a plain String[][]. It has no
 * lang or sw_stat fields and no methods, so callers do any copying in or out.
 */
package talnetia.alvolia_fan.modules.skanword.realm.ser;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.realm.KeywordRealm;
import talnetia.alvolia_fan.modules.skanword.realm.QuestionRealm;
import talnetia.alvolia_fan.modules.skanword.realm.ReplaceRealm;
import talnetia.alvolia_fan.modules.skanword.realm.SettingsRealm;

import io.realm.RealmList;

import java.io.Serializable;

public class SkanwordSerializableRealm implements Serializable {

    /**
     * Gson maps the JSON key view_id to this field, and replace to replaces below.
     */
    @SerializedName("view_id")
    public int viewId;
    public int id;
    public int setId;

    public boolean changed;

    public String imageDir;

    public String answers;

    public SettingsRealm settings;
    public KeywordRealm keyword;

    @SerializedName("replace")
    public RealmList<ReplaceRealm> replaces;

    public int level;

    public int questionsCount;
    public int finishedQuestionsCount;

    public long updateTime;

    public String cover;

    public boolean opened;

    public RealmList<QuestionRealm> questions;
    public boolean finished;
    public boolean started;

    public String hash;

    public int idScwrd;

    public String hints;

    public boolean isImageOpen;

    public String[][] mask;
}
