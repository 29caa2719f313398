/*
 * Plain Serializable form of a puzzle built only from ordinary Java types. Nested values use
 * Keyword, Settings, Question and Replace held in ArrayLists, and the mask is a String[][]. It has
 * the same field names as SkanwordRealm, including lang and the sw_stat counters, and has no
 * behavior of its own.
 */
package talnetia.alvolia_fan.modules.skanword.ser;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.Keyword;
import talnetia.alvolia_fan.modules.skanword.Question;
import talnetia.alvolia_fan.modules.skanword.Replace;
import talnetia.alvolia_fan.modules.skanword.Settings;

import java.io.Serializable;
import java.util.ArrayList;

public class SkanwordSerializable implements Serializable {

    @SerializedName("view_id")
    public int viewId;
    public int id;
    public int setId;

    public boolean changed;

    public String imageDir;

    public String answers;

    public Settings settings;
    public Keyword keyword;

    /**
     * Gson uses the JSON key replace for this list, as it uses view_id for viewId.
     */
    @SerializedName("replace")
    public ArrayList<Replace> replaces;

    public int level;

    public int questionsCount;
    public int finishedQuestionsCount;

    public long updateTime;

    public String[][] mask;

    public String cover;

    public boolean opened;

    public ArrayList<Question> questions;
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
}
