package talnetia.alvolia_fan.modules.skanword.realm;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.realm.RealmString;
import talnetia.alvolia_fan.modules.realm.RealmStringList;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm-persisted copy of a Skanword; the nested puzzle data is held as Realm objects and the 2D
 * mask as nested string lists.
 */
public class SkanwordRealm extends RealmObject implements Serializable {

    /**
     * Gson reads and writes this field under the key "view_id".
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

    public RealmList<RealmStringList> mask;

    public String cover;

    public boolean opened;

    public RealmList<QuestionRealm> questions;
    public boolean finished;
    public boolean started;

    public String hash;

    public int idScwrd;

    public String lang;

    public String hints;

    public boolean isImageOpen;

    //stat
    public int sw_stat_time_ingame;
    public int sw_stat_time_start;
    public int sw_stat_time_end;
    public int sw_stat_use_hint;

    /**
     * Rebuilds the 2D mask row by row; rows keep their own lengths, so the result may be jagged.
     * Throws if realmData is null.
     */
    private String[][] convertRealmListToStringArray(RealmList<RealmStringList> realmData) {

        String[][] array = new String[realmData.size()][];

        for (int i = 0; i < realmData.size(); i++) {
            RealmList<RealmString> stringRealmList = realmData.get(i).getValue();
            String[] line = new String[stringRealmList.size()];
            for (int j = 0; j < stringRealmList.size(); j++) {
                line[j] = stringRealmList.get(j).getValue();
            }

            array[i] = line;
        }

        return array;
    }

    /**
     * Wraps each cell in a RealmString and each row in a RealmStringList, keeping row and cell
     * order. An empty array gives an empty list; a null array or row throws.
     */
    private RealmList<RealmStringList> convertStringArrayToRealmList(String[][] array) {

        RealmList<RealmStringList> realmData = new RealmList<>();

        for (String[] line: array) {

            RealmStringList stringList = new RealmStringList();

            RealmList<RealmString> stringRealmList = new RealmList<>();

            for (String value: line) {

                RealmString realmString = new RealmString();
                realmString.setValue(value);

                stringRealmList.add(realmString);
            }

            stringList.setValue(stringRealmList);

            realmData.add(stringList);
        }

        return realmData;
    }

    /**
     * No-argument constructor needed by Realm to create managed instances.
     */
    public SkanwordRealm() {

    }

    /**
     * Copies every field of the Skanword, converting nested objects to their Realm forms. A null
     * mask makes the conversion throw.
     */
    public SkanwordRealm(Skanword skanword) {

        answers = skanword.answers;
        id = skanword.id;
        changed = skanword.changed;
        cover = skanword.cover;
        finished = skanword.finished;
        finishedQuestionsCount = skanword.finishedQuestionsCount;
        hash = skanword.hash;
        hints = skanword.hints;
        imageDir = skanword.imageDir;
        keyword = new KeywordRealm(skanword.keyword);
        level = skanword.level;
        // Realm cannot store String[][] directly, hence the nested list form.
        mask = convertStringArrayToRealmList(skanword.getMask());
        opened = skanword.opened;
        questions = QuestionRealm.fromList(skanword.questions);
        questionsCount = skanword.questionsCount;
        replaces = ReplaceRealm.fromList(skanword.replaces);
        setId = skanword.setId;
        settings = new SettingsRealm(skanword.settings);
        started = skanword.started;
        updateTime = skanword.updateTime;
        viewId = skanword.viewId;
        idScwrd = skanword.idScwrd;
        lang = skanword.lang;
        isImageOpen = skanword.isImageOpen;
        sw_stat_time_ingame = skanword.sw_stat_time_ingame;
        sw_stat_time_start = skanword.sw_stat_time_start;
        sw_stat_time_end = skanword.sw_stat_time_end;
        sw_stat_use_hint = skanword.sw_stat_use_hint;
    }

    /**
     * Returns a freshly built array on each call, so edits to it are not written back to the
     * stored mask.
     */
    public String[][] getMask() {
        return convertRealmListToStringArray(this.mask);
    }
}
