/*
 * Persists one skanword puzzle in Realm. The Skanword constructor copies a plain Skanword into
 * storable fields: keyword, settings, questions and replaces become their Realm types, and the
 * two-dimensional mask becomes a list of string-list rows. getMask does the reverse for the mask
 * only and builds a new String[][] from the stored rows. Gson maps view_id and replace onto viewId
 * and replaces. The realmGet$/realmSet$ pairs read and write the same public fields, so both
 * routes see one state.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.realm.RealmString;
import talnetia.alvolia_fan.modules.realm.RealmStringList;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Extends RealmObject so instances can be kept in a Realm, and implements Serializable so a copy
 * can also travel as a Java object.
 */
public class SkanwordRealm extends RealmObject implements Serializable {

    /**
     * Gson reads and writes this field under the JSON key view_id instead of viewId.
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

    /**
     * Gson uses the JSON key replace for this list.
     */
    @SerializedName("replace")
    public RealmList<ReplaceRealm> replaces;

    public int level;

    public int questionsCount;
    public int finishedQuestionsCount;

    public long updateTime;

    /**
     * The mask is stored row by row: each RealmStringList is one row of RealmString cells. Read it
     * back as an array through getMask.
     */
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
     * Builds a jagged array with one row per RealmStringList, each row sized to its own list, with
     * the cell strings copied in order. For example, rows [a,b] and [c] give {{"a","b"},{"c"}}. A
     * new array is made on every call, so writing into it leaves the stored mask unchanged.
     */
    private String[][] convertRealmListToStringArray(RealmList<RealmStringList> realmData) {

        // Only the outer size is fixed here; each inner row is allocated in the loop because rows
        // may differ in length.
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
     * Inverse of convertRealmListToStringArray: every row becomes a RealmStringList wrapping a new
     * RealmList of RealmString cells, keeping row and cell order. For example, {{"a","b"},{"c"}}
     * gives two rows of sizes 2 and 1. All list and cell objects are created fresh here.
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
     * Realm needs a public no-argument constructor to create instances itself; all fields stay at
     * their Java defaults.
     */
    public SkanwordRealm() {

    }

    /**
     * Copies the given Skanword's scalar fields as they are and converts nested values into their
     * Realm counterparts. The skanword must not be null, because its fields are read directly.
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
        // The mask cannot go into a Realm field as String[][], so it is rebuilt as rows of
        // RealmString cells.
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
     * Converts the stored rows back into a fresh String[][] on every call; the raw list stays
     * available through realmGet$mask.
     */
    public String[][] getMask() {
        return convertRealmListToStringArray(this.mask);
    }

    /**
     * Each accessor only returns or assigns its matching public field with no conversion, so
     * realmGet$mask gives the RealmList itself rather than the array that getMask builds.
     */
    public String realmGet$answers() { return answers; }
    public void realmSet$answers(String answers) { this.answers = answers; }
    public boolean realmGet$changed() { return changed; }
    public void realmSet$changed(boolean changed) { this.changed = changed; }
    public String realmGet$cover() { return cover; }
    public void realmSet$cover(String cover) { this.cover = cover; }
    public boolean realmGet$finished() { return finished; }
    public void realmSet$finished(boolean finished) { this.finished = finished; }
    public int realmGet$finishedQuestionsCount() { return finishedQuestionsCount; }
    public void realmSet$finishedQuestionsCount(int finishedQuestionsCount) { this.finishedQuestionsCount = finishedQuestionsCount; }
    public String realmGet$hash() { return hash; }
    public void realmSet$hash(String hash) { this.hash = hash; }
    public String realmGet$hints() { return hints; }
    public void realmSet$hints(String hints) { this.hints = hints; }
    public int realmGet$id() { return id; }
    public void realmSet$id(int id) { this.id = id; }
    public int realmGet$idScwrd() { return idScwrd; }
    public void realmSet$idScwrd(int idScwrd) { this.idScwrd = idScwrd; }
    public String realmGet$imageDir() { return imageDir; }
    public void realmSet$imageDir(String imageDir) { this.imageDir = imageDir; }
    public boolean realmGet$isImageOpen() { return isImageOpen; }
    public void realmSet$isImageOpen(boolean isImageOpen) { this.isImageOpen = isImageOpen; }
    public KeywordRealm realmGet$keyword() { return keyword; }
    public void realmSet$keyword(KeywordRealm keyword) { this.keyword = keyword; }
    public String realmGet$lang() { return lang; }
    public void realmSet$lang(String lang) { this.lang = lang; }
    public int realmGet$level() { return level; }
    public void realmSet$level(int level) { this.level = level; }
    public RealmList<RealmStringList> realmGet$mask() { return mask; }
    public void realmSet$mask(RealmList<RealmStringList> mask) { this.mask = mask; }
    public boolean realmGet$opened() { return opened; }
    public void realmSet$opened(boolean opened) { this.opened = opened; }
    public RealmList<QuestionRealm> realmGet$questions() { return questions; }
    public void realmSet$questions(RealmList<QuestionRealm> questions) { this.questions = questions; }
    public int realmGet$questionsCount() { return questionsCount; }
    public void realmSet$questionsCount(int questionsCount) { this.questionsCount = questionsCount; }
    public RealmList<ReplaceRealm> realmGet$replaces() { return replaces; }
    public void realmSet$replaces(RealmList<ReplaceRealm> replaces) { this.replaces = replaces; }
    public int realmGet$setId() { return setId; }
    public void realmSet$setId(int setId) { this.setId = setId; }
    public SettingsRealm realmGet$settings() { return settings; }
    public void realmSet$settings(SettingsRealm settings) { this.settings = settings; }
    public boolean realmGet$started() { return started; }
    public void realmSet$started(boolean started) { this.started = started; }
    public int realmGet$sw_stat_time_end() { return sw_stat_time_end; }
    public void realmSet$sw_stat_time_end(int sw_stat_time_end) { this.sw_stat_time_end = sw_stat_time_end; }
    public int realmGet$sw_stat_time_ingame() { return sw_stat_time_ingame; }
    public void realmSet$sw_stat_time_ingame(int sw_stat_time_ingame) { this.sw_stat_time_ingame = sw_stat_time_ingame; }
    public int realmGet$sw_stat_time_start() { return sw_stat_time_start; }
    public void realmSet$sw_stat_time_start(int sw_stat_time_start) { this.sw_stat_time_start = sw_stat_time_start; }
    public int realmGet$sw_stat_use_hint() { return sw_stat_use_hint; }
    public void realmSet$sw_stat_use_hint(int sw_stat_use_hint) { this.sw_stat_use_hint = sw_stat_use_hint; }
    public long realmGet$updateTime() { return updateTime; }
    public void realmSet$updateTime(long updateTime) { this.updateTime = updateTime; }
    public int realmGet$viewId() { return viewId; }
    public void realmSet$viewId(int viewId) { this.viewId = viewId; }
}
