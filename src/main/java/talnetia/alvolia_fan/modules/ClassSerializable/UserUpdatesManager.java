/*
 * Keeps the player's progress and reward state in one shared in-memory UserUpdateData, reached
 * through the getInstance singleton. Each public manager method logs, locks that object, hands the
 * change to UserUpdateData, and then calls saveData outside the lock. UserUpdateData groups
 * Gson-named maps for puzzle masks, offers and bonus flags with a UserStats object of counters,
 * and its getters create any missing map on first use. Per-alvolia bonus flags work differently:
 * UserStats reads and writes them as one JSON string in the "sb2f" SharedPreferences file on every
 * access, instead of relying on the in-memory field.
 */
package talnetia.alvolia_fan.modules.ClassSerializable;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.debug.Logger;

public class UserUpdatesManager {


    public static final String UPDATES_USER_OFFERS_USED = "uou";
    public static final String UPDATES_USER_STAT = "uus";
    public static final String UPDATES_USER_HINTS_BONUS = "uhb";
    public static final String UPDATES_USER_KEYWORD_BONUS = "uhkb";
    public static final String UPDATES_USER_ADDHINT_BONUS = "uhab";
    public static final String UPDATES_SKAN_MASK = "ucm";
    public static final String UPDATES_OBJECT_TIME = "_uot";
    public static final String UPDATES_USER_HINT = "hintp";
    public static final String OFFER_NAME_HEYZAP_VIDEO = "hzv";
    public static final String OFFER_SECRET_KEY = "YOUR_OFFER_SECRET_KEY";
    public static final String OFFER_NAME_HEYZAP_VIDEO_HASH = "hzvh";
    public static final String OFFER_NAME_ADMOB_VIDEO = "amv";
    public static final String OFFER_NAME_ADMOB_VIDEO_HASH = "amvh";
    public static final String OFFER_NAME_VUNGLE_VIDEO = "vgv";
    public static final String OFFER_NAME_VUNGLE_VIDEO_HASH = "vgvh";
    public static final String OFFER_NAME_ADCOLONY_VIDEO = "acv";
    public static final String OFFER_NAME_ADCOLONY_VIDEO_HASH = "acvh";
    public static final String OFFER_NAME_CHARTBOOST_VIDEO = "cbv";
    public static final String OFFER_NAME_CHARTBOOST_VIDEO_HASH = "cbvh";
    public static final String OFFER_NAME_UNITY_VIDEO = "unv";
    public static final String OFFER_NAME_UNITY_VIDEO_HASH = "unvh";
    public static final String OFFER_NAME_FLURRY_VIDEO = "flv";
    public static final String OFFER_NAME_FLURRY_VIDEO_HASH = "flvh";
    /**
     * Key under which bonusRecieved stores its 0, 1 or 2 code in the hint-pack or keyword bonus
     * map.
     */
    public static final String USER_STATS_FIELD_DOUBLE_BONUS = "x2use";
    private static UserUpdatesManager instance = null;
    /**
     * The lock for all manager updates. getInstance sets it before returning the instance, so the
     * synchronized blocks below have a non-null monitor for instances obtained that way.
     */
    private UserUpdateData currentData;
    private Map<String, UserUpdateData> userDatas = new HashMap<>();


    protected UserUpdatesManager() {

    }


    /**
     * Synchronized so that two threads calling it first at the same time cannot create two
     * managers. retrieveLocalData runs once, right after construction.
     */
    public static synchronized UserUpdatesManager getInstance() {

        if (UserUpdatesManager.instance == null) {

            UserUpdatesManager.instance = new UserUpdatesManager();

            UserUpdatesManager.instance.retrieveLocalData();
        }

        return UserUpdatesManager.instance;
    }

    /**
     * Only ensures currentData exists, so the manager starts with a fresh, empty UserUpdateData.
     */
    private void retrieveLocalData() {

        if (this.currentData == null) {

            this.currentData = new UserUpdateData();
        }
    }

    /**
     * isHintPack picks the map: true writes to userHintsBonus, false to userKeywordBonus.
     */
    public void bonusRecieved(boolean isDouble, boolean isUsed, boolean isHintPack) {

        synchronized (this.currentData) {
            Log.v("UserUpdatesManager", "  bonusRecieved   " + isDouble);
            this.currentData.bonusRecieved(isDouble, isUsed, isHintPack);
        }
        this.saveData();
    }

    /**
     * Count is added to the running total in UserStats and does not replace it.
     */
    public void bonusWordUsed(int Count) {

        synchronized (this.currentData) {

            Log.v("UserUpdatesManager", "  bonusWordUsed   " + Count);
            this.currentData.bonusWordUsed(Count);
        }

        this.saveData();
    }

    /**
     * Reads the per-alvolia bonus flags through UserStats, which reloads them from
     * SharedPreferences on each read.
     */
    public boolean getAlvoliaBonus2Finish(int idAlvoLia, int type) {
        synchronized (this.currentData) {
            return this.currentData.getAlvoliaFinish(idAlvoLia, type);
        }
    }

    /**
     * Logging calls hasData, which creates any missing maps as a side effect. The returned map is
     * a new HashMap holding the same UserUpdateData references, so adding or removing entries in
     * it leaves userDatas unchanged.
     */
    public Map<String, UserUpdateData> saveCurrentData() {

        Logger.logDebug("UserUpdatesManager", "  saveTime" + (this.currentData != null ? this.currentData.hasData() : " no data"));

        return new HashMap<>(this.userDatas);
    }

    /**
     * Writes the flag to SharedPreferences straight away through UserStats.setAlvoliaBonus2Finish,
     * so the flag is stored whatever saveData does.
     */
    public void alvoliaBonus2Finish(int idAlvoLia, int type) {

        synchronized (this.currentData) {
            Logger.logDebug("UserUpdatesManager", "  alvoliaBonus2Finish" + "  idAlvoLia=" + String.valueOf(idAlvoLia) + ", type=" + String.valueOf(type));
            this.currentData.AlvoliaBonus2Finish(idAlvoLia, type);
        }

        this.saveData();
    }

    public void alvoliaFinish(boolean isFinished) {

        synchronized (this.currentData) {
            Log.v("UserUpdatesManager", "  alvoliaFinish   " + String.valueOf(isFinished));
            this.currentData.AlvoliaFinish(isFinished);
        }

        this.saveData();
    }

    private void saveData() {
    }


    /**
     * Returns the live object, not a copy. Callers that change it should lock on it the way the
     * manager methods do.
     */
    public UserUpdateData getCurrentData() {
        return this.currentData;
    }


    public void updateAlvoliaMasks(final Skanword skanword) {

        // Reads the field once into a local variable so the null check and the lock use the same
        // object.
        UserUpdateData data = this.currentData;
        if (data == null) {
            Logger.logDebug("UserUpdatesManager", "currentData  null");
            return;
        }

        synchronized (data) {

            // The key is "c" plus the alvolia id, for example "c42". A later call for the same
            // alvolia replaces the earlier mask.
            this.currentData.placeMask("c" + skanword.getId(), skanword.getAnswers(), skanword.getHints(), skanword.isFinished(), skanword.getFinishedQuestionsCount());
        }

        this.saveData();
    }

    /**
     * Delegates to useHints, which adds one to both hint counters whatever the type.
     */
    public void usedHint(final int type) {

        synchronized (this.currentData) {

            this.currentData.useHints(type);
        }

        this.saveData();
    }


    /**
     * Holds the state that Gson serializes. A Gson-built instance can leave absent maps null, so
     * code should reach them through the getters, which create an empty map when needed.
     */
    public static class UserUpdateData implements Serializable {

        @SerializedName(UPDATES_SKAN_MASK)
        private HashMap<String, SkanwordMask> skanwordsMasks;

        @SerializedName(UPDATES_USER_STAT)
        private UserStats userStats;

        @SerializedName(UPDATES_OBJECT_TIME)
        private Long time;

        @SerializedName(UPDATES_USER_OFFERS_USED)
        private HashMap<String, String> userOffersUsed;

        @SerializedName(UPDATES_USER_HINTS_BONUS)
        private HashMap<String, Object> userHintsBonus;

        @SerializedName(UPDATES_USER_KEYWORD_BONUS)
        private HashMap<String, Object> userKeywordBonus;
        @SerializedName(UPDATES_USER_ADDHINT_BONUS)
        private HashMap<String, Object> userAddHintBonus;

        private boolean keyword = true;


        public UserUpdateData() {

        }

        /**
         * Leaves userKeywordBonus, userAddHintBonus and time null. The getters fill in the two
         * maps later.
         */
        public UserUpdateData(HashMap<String, SkanwordMask> skanwordsMasks, HashMap<String, String> userOffersUsed,
                              UserStats userStats, HashMap<String, Object> userHintsBonus) {

            this.skanwordsMasks = skanwordsMasks;
            this.userOffersUsed = userOffersUsed;
            this.userStats = userStats;
            this.userHintsBonus = userHintsBonus;
        }

        /**
         * Replaces any earlier install id, because setAppInstall overwrites the field instead of
         * appending to it.
         */
        public void addAppInstall(String idApp) {
            this.getUserStats().setAppInstall(idApp);
        }


        /**
         * Stores the count under "hintp", so a second call overwrites the first. For example, 3
         * and then 5 leaves 5.
         */
        public void addBonusHint(int count) {
            this.getUserAddHintBonus().put(UPDATES_USER_HINT, count);
        }

        /**
         * When isUsed is false, isDouble is ignored. Example: isHintPack false, isUsed true,
         * isDouble false puts 2 under "x2use" in userKeywordBonus.
         */
        public void bonusRecieved(boolean isDouble, boolean isUsed, boolean isHintPack) {
            HashMap<String, Object> userBonus = isHintPack ? this.getUserHintsBonus() : this.getUserKeywordBonus();

            // 0 - не получал, 1 - двойной бонус, 2 - обычный бонус
            if (!isUsed) {
                userBonus.put(USER_STATS_FIELD_DOUBLE_BONUS, 0);
            } else {
                if (isDouble) {
                    userBonus.put(USER_STATS_FIELD_DOUBLE_BONUS, 1);
                } else {
                    userBonus.put(USER_STATS_FIELD_DOUBLE_BONUS, 2);
                }
            }
        }


        public void bonusWordUsed(int Count) {
            this.getUserStats().setBonusWordUsed(Count);
        }


        /**
         * Keys are the string forms of the ints. For id 7 and type 2 it looks up "7" and then "2".
         * If either key is missing, it returns false.
         */
        public boolean getAlvoliaFinish(int idAlvoLia, int type) {

            Map<String, Boolean> typeM;
            boolean finishB = false;

            UserStats US = this.getUserStats();
            // Each getAlvoliaBonus2Finish call reloads the map from SharedPreferences. This
            // method can trigger up to three reloads.
            if (US.getAlvoliaBonus2Finish() != null && US.getAlvoliaBonus2Finish().size() > 0) {

                if (US.getAlvoliaBonus2Finish().containsKey(String.valueOf(idAlvoLia))) {
                    typeM = US.getAlvoliaBonus2Finish().get(String.valueOf(idAlvoLia));

                    if (typeM.containsKey(String.valueOf(type))) {
                        finishB = typeM.get(String.valueOf(type));
                    }
                }
            }

            return finishB;
        }


        /**
         * Goes through the getters, so it creates empty maps as a side effect. The keyword and
         * add-hint bonus maps are not counted.
         */
        public boolean hasData() {

            return this.getSkanwordsMasks().size() > 0 || this.getUserOffersUsed().size() > 0 || this.getUserStats().hasData() || this.getUserHintsBonus().size() > 0;
        }

        /**
         * Adds the flag to the map held in SharedPreferences. See
         * UserStats.setAlvoliaBonus2Finish.
         */
        public void AlvoliaBonus2Finish(int idAlvoLia, int type) {

            UserStats US = this.getUserStats();
            US.setAlvoliaBonus2Finish(idAlvoLia, type);
        }

        public void AlvoliaFinish(boolean isFinish) {
            this.getUserStats().setAlvoliaFinish(isFinish);
        }

        /**
         * This getter and the ones below share one pattern: create an empty map on first access,
         * so callers can put into the result without a null check.
         */
        public HashMap<String, SkanwordMask> getSkanwordsMasks() {
            if (this.skanwordsMasks == null) {
                this.skanwordsMasks = new HashMap<String, SkanwordMask>();
            }
            return this.skanwordsMasks;
        }

        public HashMap<String, Object> getUserAddHintBonus() {
            if (this.userAddHintBonus == null) {
                this.userAddHintBonus = new HashMap<String, Object>();
            }
            return this.userAddHintBonus;
        }

        public HashMap<String, Object> getUserHintsBonus() {
            if (this.userHintsBonus == null) {
                this.userHintsBonus = new HashMap<String, Object>();
            }
            return this.userHintsBonus;
        }

        public HashMap<String, Object> getUserKeywordBonus() {
            if (this.userKeywordBonus == null) {
                this.userKeywordBonus = new HashMap<String, Object>();
            }
            return this.userKeywordBonus;
        }

        public HashMap<String, String> getUserOffersUsed() {
            if (this.userOffersUsed == null) {
                this.userOffersUsed = new HashMap<String, String>();
            }
            return this.userOffersUsed;
        }

        public UserStats getUserStats() {
            if (this.userStats == null) {
                this.userStats = new UserStats();
            }
            return this.userStats;
        }


        /**
         * fieldName is the map key. Putting the same key again replaces the earlier SkanwordMask,
         * so only the latest snapshot per key is kept.
         */
        public void placeMask(String fieldName, String answerMask, String hintsMask, boolean Alvolia_finish, int Alvolia_showwords) {

            this.getSkanwordsMasks().put(fieldName, new SkanwordMask(answerMask, hintsMask, Alvolia_finish, Alvolia_showwords));
        }

        public void saveAvatar(String NameAvatar) {

            this.getUserStats().saveAvatar(NameAvatar);
        }


        /**
         * Stored under the "_uot" key, and nothing else in this class reads it.
         */
        public void saveTimeHash(Long time) {
            this.time = time;
        }

        // Each hint use counts as one opened cell and one used letter.
        public void useHints(int type) {
            UserStats US = this.getUserStats();
            US.setHintsCellsOpened(US.getHintsCellsOpened() + 1);
            US.setHintsLettersUsed(US.getHintsLettersUsed() + 1);
        }


        /**
         * Snapshot of one alvolia's progress, stored as "a", "h", "sf" and "ssw".
         */
        public static class SkanwordMask implements Serializable {

            @SerializedName("a")
            private final String answerMask;

            @SerializedName("sf")
            private boolean Alvolia_finish = false;

            @SerializedName("h")
            private final String hintsMask;

            @SerializedName("ssw")
            private final int Alvolia_showwords;

            public SkanwordMask(String answerMask, String hintsMask, boolean Alvolia_finish, int Alvolia_showwords) {
                this.answerMask = answerMask;
                this.hintsMask = hintsMask;
                this.Alvolia_finish = Alvolia_finish;
                this.Alvolia_showwords = Alvolia_showwords;
            }

        }

        /**
         * Counters and flags for one player, serialized by Gson with the short keys shown. The
         * finish-bonus map is also mirrored in SharedPreferences.
         */
        public static class UserStats implements Serializable {

            @SerializedName("sf")
            private boolean Alvolia_finish = false;
            @SerializedName("wuc")
            private int WordUsedCount = 0;
            @SerializedName("lc")
            private int loginsCount = 0;
            @SerializedName("lu")
            private int LoginsCountUniq = 0;
            @SerializedName("hsco")
            private int hintsSudokuCellsOpened = 0;
            @SerializedName("hco")
            private int hintsCellsOpened = 0;
            @SerializedName("hlu")
            private int hintsLettersUsed = 0;
            @SerializedName("tc_on")
            private int timeCrossOnline = 0;
            @SerializedName("tc_off")
            private int timeCrossOffline = 0;
            @SerializedName("tm_on")
            private int timeMainOnline = 0;
            @SerializedName("tm_off")
            private int timeMainOffline = 0;
            /**
             * Содержит <id сканворда, <тип, получен>>
             */
            @SerializedName("finb")
            private Map<String, Map<String, Boolean>> Alvolia_finishBonus = new HashMap<String, Map<String, Boolean>>();

            @SerializedName("aui")
            private String AppUsedInstall = "";

            @SerializedName("na")
            private String NameAvatar = "";

            @SerializedName("lf")
            private HashMap<String, Integer> loginsFrom = new HashMap<>();


            /**
             * loginsFrom may be null here, and getLoginsFrom replaces null with an empty map.
             * Alvolia_finishBonus keeps its field initializer.
             */
            public UserStats(boolean Alvolia_finish, int hintsSudokuCellsOpened, int WordUsedCount, int loginsCount, int LoginsCountUniq,
                             HashMap<String, Integer> loginsFrom, int hintsCellsOpened, int hintsLettersUsed,
                             int timeCrossOnline, int timeCrossOffline, int timeMainOnline, int timeMainOffline, String AppUsedInstall, String NameAvatar) {

                this.Alvolia_finish = Alvolia_finish;
                this.WordUsedCount = WordUsedCount;

                this.loginsCount = loginsCount;
                this.LoginsCountUniq = LoginsCountUniq;
                this.loginsFrom = loginsFrom;

                this.hintsSudokuCellsOpened = hintsSudokuCellsOpened;
                this.hintsCellsOpened = hintsCellsOpened;
                this.hintsLettersUsed = hintsLettersUsed;

                this.timeCrossOffline = timeCrossOffline;
                this.timeCrossOnline = timeCrossOnline;
                this.timeMainOffline = timeMainOffline;
                this.timeMainOnline = timeMainOnline;

                this.AppUsedInstall = AppUsedInstall;
                this.NameAvatar = NameAvatar;

            }

            /**
             * With no stored "map" entry, the default "{}" parses to an empty map. If parsing
             * throws, the empty HashMap created before the try is returned.
             */
            private Map<String, Map<String, Boolean>> loadMap() {

                Map<String, Map<String, Boolean>> outputMap = new HashMap<>();

                // All reads and writes of the bonus map use file "sb2f" and key "map". Changing
                // either name loses access to flags already stored.
                SharedPreferences pSharedPref = AppMain.getContext().getSharedPreferences("sb2f", Context.MODE_PRIVATE);
                if (pSharedPref != null) {
                    try {
                        String jsonString = pSharedPref.getString("map", (new JSONObject()).toString());

                        Gson gson = new Gson();

                        java.lang.reflect.Type type = new TypeToken<Map<String, Map<String, Boolean>>>() {
                        }.getType();
                        outputMap = gson.fromJson(jsonString, type);

                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                return outputMap;
            }

            /**
             * JSONObject turns the nested maps into nested JSON objects, and loadMap parses them
             * back with the matching TypeToken.
             */
            private void saveMap(Map<String, Map<String, Boolean>> inputMap) {
                SharedPreferences pSharedPref = AppMain.getContext().getSharedPreferences("sb2f", Context.MODE_PRIVATE);
                if (pSharedPref != null) {
                    JSONObject jsonObject = new JSONObject(inputMap);
                    String jsonString = jsonObject.toString();
                    SharedPreferences.Editor editor = pSharedPref.edit();
                    // The removal is written synchronously with commit. The new string is then put
                    // on the same editor and saved asynchronously with apply.
                    editor.remove("map").commit();
                    editor.putString("map", jsonString);
                    editor.apply();
                }
            }

            public HashMap<String, Integer> getLoginsFrom() {
                if (this.loginsFrom == null) {
                    this.loginsFrom = new HashMap<String, Integer>();
                }
                // Returns the live map, so callers' changes go straight into the stats.
                return loginsFrom;
            }

            /**
             * Marks type as received for the alvolia, creating the inner map when the id is new.
             * The stored map is loaded first, and the whole map is written to SharedPreferences on
             * every call.
             */
            public void setAlvoliaBonus2Finish(int idAlvoLia, int type) {

                Map<String, Boolean> typeM;
                // Loading first keeps every flag already stored for other ids and types, because
                // the whole map is written back below.
                this.Alvolia_finishBonus = this.loadMap();
                if (this.Alvolia_finishBonus != null && this.Alvolia_finishBonus.containsKey(String.valueOf(idAlvoLia))) {

                    typeM = this.Alvolia_finishBonus.get(String.valueOf(idAlvoLia));
                    // Example: if {"7":{"1":true}} is stored, then id 7 with type 2 gives
                    // {"7":{"1":true,"2":true}}, while id 9 with type 1 adds "9":{"1":true}.
                    typeM.put(String.valueOf(type), true);

                }
                else {

                    typeM = new HashMap<String, Boolean>();
                    typeM.put(String.valueOf(type), true);
                    this.Alvolia_finishBonus.put(String.valueOf(idAlvoLia), typeM);

                }

                this.saveMap(this.Alvolia_finishBonus);
            }

            /**
             * Gson uses this no-argument constructor, so the defaults set here apply to any field
             * missing from the JSON.
             */
            public UserStats() {

                this.Alvolia_finish = false;
                this.WordUsedCount = 0;

                this.AppUsedInstall = "";
                this.NameAvatar = "";

                this.loginsCount = 0;
                this.LoginsCountUniq = 0;

                this.hintsSudokuCellsOpened = 0;
                this.hintsCellsOpened = 0;
                this.hintsLettersUsed = 0;

                this.timeCrossOnline = 0;
                this.timeCrossOffline = 0;
                this.timeMainOnline = 0;
                this.timeMainOffline = 0;

                this.Alvolia_finishBonus = new HashMap<>();
                this.loginsFrom = new HashMap<>();
            }

            public String getAppUsedInstall() {
                return this.AppUsedInstall;
            }

            public int getBonusWordUsed() {
                return this.WordUsedCount;
            }

            public int getHintsCellsOpened() {
                return this.hintsCellsOpened;
            }

            public int getHintsLettersUsed() {
                return this.hintsLettersUsed;
            }

            public int getHintsSudokuCellsOpened() {
                return this.hintsSudokuCellsOpened;
            }

            public int getLoginsCount() {
                return this.loginsCount;
            }

            public int getLoginsCountUniq() {
                return this.LoginsCountUniq;
            }

            public String getNameAvatar() {
                return this.NameAvatar;
            }

            /**
             * Every call reads SharedPreferences again and replaces the field, so repeated calls
             * cost a read and a JSON parse each.
             */
            public Map<String, Map<String, Boolean>> getAlvoliaBonus2Finish() {
                this.Alvolia_finishBonus = this.loadMap();
                return this.Alvolia_finishBonus;
            }

            public boolean getAlvoliaFinish() {
                return this.Alvolia_finish;
            }

            public int getTimeCrossOffline() {
                return this.timeCrossOffline;
            }

            public int getTimeCrossOnline() {
                return this.timeCrossOnline;
            }

            public int getTimeMainOffline() {
                return this.timeMainOffline;
            }

            public int getTimeMainOnline() {
                return this.timeMainOnline;
            }

            public boolean hasData() {

                // True when any login or opened hint cell exists, or when the four time values add
                // up to at least 5. Example: all counters 0 and times 2, 1, 1 and 1 give 5, so
                // true. Times 1, 1, 1 and 1 give 4, so false.
                return this.loginsCount + this.hintsCellsOpened > 0 || this.timeCrossOffline + this.timeCrossOnline + this.timeMainOffline + this.timeMainOnline >= 5;
            }

            public void saveAvatar(String NameAvatar) {
                this.NameAvatar = NameAvatar;

            }

            public void setAppInstall(String UidGame) {

                // Overwrites the earlier value and adds a trailing semicolon, so "abc" is stored
                // as "abc;".
                this.AppUsedInstall = UidGame + ";";

            }

            public void setBonusWordUsed(int Count) {
                // Adds Count to the total despite the setter name. For example, calls with 3 and
                // then 2 leave 5.
                this.WordUsedCount += Count;
            }

            /**
             * This setter and the ones after it assign the value directly, with no range check.
             * Increments such as useHints read the getter and add one themselves.
             */
            public void setHintsCellsOpened(int hintsCellsOpened) {
                this.hintsCellsOpened = hintsCellsOpened;
            }

            public void setHintsLettersUsed(int hintsLettersUsed) {
                this.hintsLettersUsed = hintsLettersUsed;
            }

            public void setHintsSudokuCellsOpened(int hintsSudokuCellsOpened) {
                this.hintsSudokuCellsOpened = hintsSudokuCellsOpened;
            }

            public void setLoginsCount(int loginsCount) {
                this.loginsCount = loginsCount;
            }

            public void setLoginsCountUniq(int LoginsCountUniq) {
                this.LoginsCountUniq = LoginsCountUniq;
            }

            public void setAlvoliaFinish(boolean Alvolia_finish) {
                this.Alvolia_finish = Alvolia_finish;
            }

            public void setTimeCrossOffline(int timeOffline) {
                this.timeCrossOffline = timeOffline;
            }

            public void setTimeCrossOnline(int timeCrossOnline) {
                this.timeCrossOnline = timeCrossOnline;
            }

            public void setTimeMainOffline(int timeOffline) {
                this.timeMainOffline = timeOffline;
            }

            public void setTimeMainOnline(int timeMainOnline) {
                this.timeMainOnline = timeMainOnline;
            }
        }
    }
}
