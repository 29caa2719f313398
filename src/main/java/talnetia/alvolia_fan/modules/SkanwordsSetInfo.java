/*
 * Holds one skanword set as a Realm-persisted record that Gson also fills from JSON through its
 * SerializedName keys and that can be passed on as Serializable. Persisted fields are read and
 * written through the realmGet$/realmSet$ accessors, so the public getters and setters wrap those
 * instead of touching the fields directly, while mDownloadPack and listSkanwords are read and set
 * directly. The started, finished and total counters drive hasNew, isStarted and isFinished.
 * getDisplayName turns a day.month style name into a localized today or yesterday label or a
 * formatted date, and setDataUpdateChanged copies fresh values from another record onto this one.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.talnetia_alvolia_fan_modules_SkanwordsSetInfoRealmProxyInterface;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import download.FileUtils;

@SuppressWarnings("serial")
public class SkanwordsSetInfo extends RealmObject implements Serializable, talnetia_alvolia_fan_modules_SkanwordsSetInfoRealmProxyInterface {

    public int id;
    public String name;
    @SerializedName("display_name")
    public String displayName;
    public String cover;
    /**
     * Read and set only directly through getListSkanwords and setListSkanwords, never through a
     * realm accessor.
     */
    public ArrayList<Skanword> listSkanwords;
    @SerializedName("data_hash")
    public String dataHash;
    @SerializedName("save_hash")
    public String saveHash;
    /**
     * Read and written directly by getDownloadPack and setDownloadPack; both constructors reset it
     * to false.
     */
    public boolean mDownloadPack;
    @SerializedName("save_count")
    public int startedCount;
    @SerializedName("solved_count")
    public int finishedCount;
    /**
     * Total number of puzzles in the set, compared against the started and finished counts by
     * hasNew and isFinished.
     */
    @SerializedName("cross_count")
    public int skanwordsCount;
    @SerializedName("cross_score")
    public int crossScore;
    public void setSaveHash(String saveHash) {
        realmSet$saveHash(saveHash);
    }
    // Shows "today" / "yesterday" for recent dates, otherwise a formatted date
    public String getDisplayName() {
        // Any exception falls through to the catch and returns the raw name, for example a null
        // name or a non-numeric first part that throws NumberFormatException.
        try {
            Calendar today = Calendar.getInstance();
            int dayId = today.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so 1 is added to match the one-based month written in
            // the name.
            int monthId = today.get(Calendar.MONTH) + 1;

            Calendar yesterday = Calendar.getInstance();
            // Subtracting a day through Calendar rolls back across month and year boundaries, so
            // on day 1 this yields the previous month's last day and that month.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            int yesterdayDayId = yesterday.get(Calendar.DAY_OF_MONTH);
            int yesterdayMonthId = yesterday.get(Calendar.MONTH) + 1;

            String displayName = realmGet$displayName();
            // The name is split on dots. First parts 5 and 3 give the today label when the current
            // day of month is 5 and the zero-based month plus one is 3. A name with no dot has a
            // single part and goes on to getDayText.
            String[] displayNameSplit = displayName.split("\\.");
            if (displayNameSplit.length > 1 &&
                    Integer.valueOf(displayNameSplit[0]) == dayId &&
                    monthId == Integer.valueOf(displayNameSplit[1])) {
                return AppMain.getInstance().getResources().getString(R.string.string_screen_home_scan_item_display_today);
            } else if (displayNameSplit.length > 1 &&
                    Integer.valueOf(displayNameSplit[0]) == yesterdayDayId &&
                    yesterdayMonthId == Integer.valueOf(displayNameSplit[1])) {
                return AppMain.getInstance().getResources().getString(R.string.string_screen_home_scan_item_display_yesterday);
            } else {
                // The name matched neither today nor yesterday, so the full name is handed to
                // getDayText for parsing.
                return getDayText(realmGet$displayName());
            }
        } catch (Exception e) {
            return realmGet$displayName();
        }

    }
    public String getDayText (String date){
        String result = "";
        try {
            // The parser needs the full dd.MM.yyyy form. A shorter or malformed name throws
            // ParseException, and the input string is returned unchanged.
            SimpleDateFormat parser = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            // No locale is given, so the default locale supplies the weekday and month names: a
            // short weekday, a dot, the two-digit day and the full month name.
            SimpleDateFormat formatter = new SimpleDateFormat("EE. dd MMMM");
            result = formatter.format(parser.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            result = date;
        }
        return result;
    }
    /**
     * monthNum is one-based and indexes the monthAll resource array after subtracting one, so 1
     * reads the first entry. A value of 0 or one past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getMonthYear (int monthNum){
        return AppMain.getInstance().getResources().getStringArray(R.array.monthAll)[monthNum - 1];
    }
    /**
     * dayNumber indexes dayOfTheWeekAll with no offset, unlike getMonthYear, and a trailing dot is
     * appended to the entry.
     */
    public String getDayWeek (int dayNumber){
        return AppMain.getInstance().getResources().getStringArray(R.array.dayOfTheWeekAll)[dayNumber] + ".";
    }
    public void setDownloadedTime(long downloadedTime) {
        realmSet$downloadedTime(downloadedTime);
    }
    @SerializedName("free_ids")
    public RealmList<Integer> freeIds;
    @SerializedName("offer_ids")
    public RealmList<Integer> offerIds;
    /**
     * The list is cast to RealmList, so anything other than a RealmList or null throws
     * ClassCastException.
     */
    public void setFreeIds(List<Integer> freeIds) {
        realmSet$freeIds((RealmList) freeIds);
    }
    public void setCrossScoreIds(int crossScore) {
        realmSet$crossScore(crossScore);
    }
    /**
     * Takes the same RealmList cast as setFreeIds.
     */
    public void setOfferIds(List<Integer> offerIds) {
        realmSet$offerIds((RealmList) offerIds);
    }


    public List<Integer> getFreeIds() {
        return realmGet$freeIds();
    }

    public List<Integer> getOfferIds() {
        return realmGet$offerIds();
    }
    public int getCrossScoreIds() {
        return realmGet$crossScore();
    }
    public void setLocalData(boolean localData) {realmSet$isLocalData(localData);}

    @SerializedName("download_time_left")
    public int downloadTimeLeft;

    public void setDownloadTimeLeft(int downloadTimeLeft) {
        realmSet$downloadTimeLeft(downloadTimeLeft);
    }

    public long downloadedTime;
    public boolean isLocalData;
    public boolean progressChanged;
    public boolean today;
    public String lang;
    public long getDownloadedTime() {
        return realmGet$downloadedTime();
    }

    /**
     * The proxy check lets a Realm-managed subclass attach its context before any realmSet$ call
     * runs. The defaults are then applied: downloadedTime 0, an empty lang, and the
     * progressChanged, today and mDownloadPack flags all false.
     */
    public SkanwordsSetInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$downloadedTime(0L);
        realmSet$progressChanged(false);
        realmSet$today(false);
        realmSet$lang("");
        mDownloadPack = false;
    }

    /**
     * Applies the same defaults as the no-arg constructor and then overwrites them from the
     * arguments, so the downloadedTime argument replaces the 0 set first. The id is unboxed, so a
     * null id throws NullPointerException, and freeIds and offerIds must be RealmList instances or
     * null.
     */
    public SkanwordsSetInfo(Integer id, String name, String displayName, int scanwordsCount, String dataHash, String saveHash, int downloadTimeLeft,
                            List<Integer> freeIds, List<Integer> offerIds, long downloadedTime,
                            int startedCount, int finishedCount, String cover, int crossScore) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$downloadedTime(0L);
        realmSet$progressChanged(false);
        realmSet$today(false);
        realmSet$lang("");
        mDownloadPack = false;
        realmSet$id(id);
        realmSet$name(name);
        realmSet$displayName(displayName);
        realmSet$skanwordsCount(scanwordsCount);
        realmSet$dataHash(dataHash);
        realmSet$saveHash(saveHash);
        realmSet$downloadTimeLeft(downloadTimeLeft);
        realmSet$freeIds((RealmList) freeIds);
        realmSet$offerIds((RealmList) offerIds);
        realmSet$startedCount(startedCount);
        realmSet$finishedCount(finishedCount);
        realmSet$cover(cover);
        realmSet$downloadedTime(downloadedTime);
        realmSet$crossScore(crossScore);
    }

    /**
     * Returns the constant 1L regardless of instance state.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getCover() {
        return realmGet$cover();
    }

    public String getDataHash() {
        return realmGet$dataHash();
    }

    public boolean getDownloadPack() {
        return mDownloadPack;
    }

    public int getDownloadTimeLeft(){
        return realmGet$downloadTimeLeft();
    }

    public int getId() {
        return realmGet$id();
    }

    public ArrayList<Skanword> getListSkanwords() {
        return listSkanwords;
    }

    public boolean getLocalData() {
        return realmGet$isLocalData();
    }

    /**
     * Built from the id alone, so id 42 gives "42.zip". hasDownloadedFiles uses it to locate the
     * local media directory.
     */
    public String getMediaUrl() {
        return realmGet$id() + ".zip";
    }

    public String getName() {
        return realmGet$name();
    }

    public String getSaveHash() {
        return realmGet$saveHash();
    }

    public int getSkanwordsFinishedCount() {
        return realmGet$finishedCount();
    }

    public int getSkanwordsStartedCount() {
        return realmGet$startedCount();
    }

    /**
     * True when some puzzles are neither started nor finished. A count of 10 with 3 started and 4
     * finished leaves 3 and returns true; 4 started and 6 finished leaves 0 and returns false.
     */
    public boolean hasNew() {
        return realmGet$skanwordsCount() - getSkanwordsStartedCount() - getSkanwordsFinishedCount() > 0;
    }

    public boolean isFinished() {
        // Uses >=, so a set whose skanwordsCount is 0 counts as finished even with nothing
        // finished.
        return getSkanwordsFinishedCount() >= getSkanwordsCount();
    }

    public boolean isProgressChanged() {
        return realmGet$progressChanged();
    }

    public boolean isStarted() {
        return getSkanwordsStartedCount() > 0;
    }

    public boolean isToday() {
        return realmGet$today();
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * A null lang becomes an empty string so callers need no null check.
     */
    public String getLang() {
        if (realmGet$lang() == null) {
            return "";
        } else {
            return realmGet$lang();
        }
    }

    /**
     * Copies fourteen fields from setInfo, including the hashes, names, counters, flags and lang.
     * It leaves this record's id, cover, freeIds, offerIds, mDownloadPack and listSkanwords as
     * they were.
     */
    public void setDataUpdateChanged(SkanwordsSetInfo setInfo) {
        realmSet$dataHash(setInfo.realmGet$dataHash());
        realmSet$displayName(setInfo.realmGet$displayName());
        realmSet$downloadTimeLeft(setInfo.realmGet$downloadTimeLeft());
        realmSet$downloadedTime(setInfo.realmGet$downloadedTime());
        realmSet$finishedCount(setInfo.realmGet$finishedCount());
        realmSet$isLocalData(setInfo.realmGet$isLocalData());
        realmSet$name(setInfo.realmGet$name());
        realmSet$progressChanged(setInfo.realmGet$progressChanged());
        realmSet$saveHash(setInfo.realmGet$saveHash());
        realmSet$skanwordsCount(setInfo.realmGet$skanwordsCount());
        realmSet$startedCount(setInfo.realmGet$startedCount());
        realmSet$crossScore(setInfo.realmGet$crossScore());
        realmSet$today(setInfo.realmGet$today());
        realmSet$lang(setInfo.realmGet$lang());
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public void setDownloadPack(boolean mDownloadPack) {
        this.mDownloadPack = mDownloadPack;
    }

    /**
     * The Integer is unboxed, so a null argument throws NullPointerException.
     */
    public void setFinishedCount(Integer finishedCount) {
        realmSet$finishedCount(finishedCount);
    }

    public void setListSkanwords(ArrayList<Skanword> listSkanwords) {
        this.listSkanwords = listSkanwords;
    }

    public void setProgressChanged(boolean progressChanged) {
        realmSet$progressChanged(progressChanged);
    }

    /**
     * Unboxed like setFinishedCount, so null throws NullPointerException.
     */
    public void setStartedCount(Integer startedCount) {
        realmSet$startedCount(startedCount);
    }

    public void setToday(boolean today) {
        realmSet$today(today);
    }

    public int getSkanwordsCount() {
        if (realmGet$skanwordsCount() == 0) {
            return 0;
        } else {
            return realmGet$skanwordsCount();
        }
    }

    /**
     * Ids of 10000 and above count as downloaded without any disk check. For lower ids, the media
     * directory for "<id>.zip" counts as downloaded when it lists at least one entry. A missing
     * path or a non-directory makes File.list return null, which gives false.
     */
    public boolean hasDownloadedFiles() {
        if (getId() < 10000) {
            if (getMediaUrl() == null) {
                return false;
            }
            String curPath = FileUtils.getMediaPath(getMediaUrl());
            File directory = new File(curPath);
            String[] listOfDirectory = directory.list();
            return listOfDirectory != null && listOfDirectory.length >= 1;
        } else {
            return true;
        }
    }
    /**
     * The accessor pairs below back the Realm proxy interface with the plain fields. A
     * Realm-managed subclass overrides them, which is why the other methods call them rather than
     * reading the fields.
     */
    @Override
    public String realmGet$cover() {
        return cover;
    }

    public void realmSet$cover(String cover) {
        this.cover = cover;
    }

    @Override
    public int realmGet$crossScore() {
        return crossScore;
    }

    public void realmSet$crossScore(int crossScore) {
        this.crossScore = crossScore;
    }

    @Override
    public String realmGet$dataHash() {
        return dataHash;
    }

    public void realmSet$dataHash(String dataHash) {
        this.dataHash = dataHash;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int realmGet$downloadTimeLeft() {
        return downloadTimeLeft;
    }

    public void realmSet$downloadTimeLeft(int downloadTimeLeft) {
        this.downloadTimeLeft = downloadTimeLeft;
    }

    @Override
    public long realmGet$downloadedTime() {
        return downloadedTime;
    }

    public void realmSet$downloadedTime(long downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    @Override
    public int realmGet$finishedCount() {
        return finishedCount;
    }

    public void realmSet$finishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    @Override
    public RealmList realmGet$freeIds() {
        return freeIds;
    }

    public void realmSet$freeIds(RealmList freeIds) {
        this.freeIds = freeIds;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public boolean realmGet$isLocalData() {
        return isLocalData;
    }

    public void realmSet$isLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    @Override
    public String realmGet$lang() {
        return lang;
    }

    public void realmSet$lang(String lang) {
        this.lang = lang;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public RealmList realmGet$offerIds() {
        return offerIds;
    }

    public void realmSet$offerIds(RealmList offerIds) {
        this.offerIds = offerIds;
    }

    @Override
    public boolean realmGet$progressChanged() {
        return progressChanged;
    }

    public void realmSet$progressChanged(boolean progressChanged) {
        this.progressChanged = progressChanged;
    }

    @Override
    public String realmGet$saveHash() {
        return saveHash;
    }

    public void realmSet$saveHash(String saveHash) {
        this.saveHash = saveHash;
    }

    @Override
    public int realmGet$skanwordsCount() {
        return skanwordsCount;
    }

    public void realmSet$skanwordsCount(int skanwordsCount) {
        this.skanwordsCount = skanwordsCount;
    }

    @Override
    public int realmGet$startedCount() {
        return startedCount;
    }

    public void realmSet$startedCount(int startedCount) {
        this.startedCount = startedCount;
    }

    @Override
    public boolean realmGet$today() {
        return today;
    }

    public void realmSet$today(boolean today) {
        this.today = today;
    }
}
