package talnetia.alvolia_fan.modules;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.realm.DailyBonusObjectRealm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Daily bonus state. Gson fills it from JSON, where "timeout" maps to timeLeft; it is also copied
 * from the Realm row.
 */
public class DailyBonusObject implements Serializable {


    public DailyBonusObject() {
    }

    @SerializedName("timeout")
    public int timeLeft;

    public List<Integer> variants;
    public int win;
    public int winAll;

    public int user_id = 0;
    public long downloadedTime;
    /**
     * Holds whatever JSON type arrived, which may be a string or a list, so getNotification checks
     * the type before casting.
     */
    public Object notifications;
    public int mScratchedPosition = 0;


    /**
     * The Map items of a notifications list; a string or any other value gives an empty list.
     */
    public List<Map<String, Object>> getNotification() {
        List<Map<String, Object>> mNotification = new ArrayList<>();
        if (!(notifications instanceof String)) {
            if (notifications instanceof List) {
                for (Object item : (List) notifications) {
                    if (item instanceof Map) {
                        Map map = (Map) item;
                        mNotification.add(map);
                    }
                }
            }
        }
        return mNotification;
    }


    /**
     * Removes the first variant equal to win from a copy of the variants, then returns the variant
     * at position mWinPosition - 1. For example, variants [5,10,20] with win 10 and position 2
     * return 20. Any out-of-range position returns 0.
     */
    public int getOtherVariant(int mWinPosition) {

        List<Integer> vars = new ArrayList<>(getVariants());
        Log.v("SkanwordsFunc", "vars " + " " + vars + "  " + getWin());
        for (Integer itemInt : vars) {
            if (itemInt == getWin()) {
                // Removes from the copy, so the variants field stays whole for later calls.
                // Breaking right after the removal avoids a ConcurrentModificationException.
                vars.remove(itemInt);
                break;
            }
        }
        try {
            return vars.get(mWinPosition - 1);
        } catch (Exception e) {
            return 0;
        }
    }


    public List<Integer> getVariants() {
        // A null variants field gives a fresh list that is not stored, so removals made through it
        // are lost.
        return variants == null ? new ArrayList<>() : variants;
    }

    public DailyBonusObject(DailyBonusObjectRealm mObjects) {
        user_id = mObjects.realmGet$user_id();
        downloadedTime = mObjects.realmGet$downloadedTime();
        mScratchedPosition = mObjects.realmGet$mScratchedPosition();
        notifications = mObjects.notifications;
        timeLeft = mObjects.realmGet$timeLeft();
        variants = new ArrayList<>();
        win = mObjects.realmGet$win();
        winAll = mObjects.realmGet$winAll();
        for (Integer item : mObjects.getVariants()) {
            variants.add(item);
        }
    }


    public DailyBonusObject(DailyBonusObject mObject) {
        user_id = mObject.user_id;
        downloadedTime = mObject.downloadedTime;
        mScratchedPosition = mObject.mScratchedPosition;
        notifications = mObject.notifications;
        timeLeft = mObject.timeLeft;
        // A copy of the source's variants, so a change to either list leaves the other as it was.
        variants = new ArrayList<>(mObject.getVariants());
        win = mObject.win;
        winAll = mObject.winAll;
    }

    public DailyBonusObject(int mWin, int mTimeLeft, List<Integer> mVariants, List<Map<String, Object>> mNotifications) {


        win = mWin;
        winAll = 0;
        timeLeft = mTimeLeft;
        variants = mVariants;

        notifications = mNotifications;
    }

    public long getDownloadedTime() {
        return downloadedTime;
    }

    public int getScratchedPosition() {
        return mScratchedPosition;
    }

    public int getTimeLeft() {
        // Returns the same value in both branches.
        return timeLeft == 0 ? 0 : timeLeft;
    }

    public int getWin() {
        return win;
    }

    public int getWinAll() {
        return winAll;
    }

    public void setDownloadedTime(long downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    public void setNotifications(List<Map<String, Object>> notifications) {
        this.notifications = notifications;
    }

    public void setScratchedPosition(int scratchedPosition) {
        mScratchedPosition = scratchedPosition;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setVariants(List<Integer> variants) {
        this.variants = variants;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public void setWinAll(int winAll) {
        this.winAll = winAll;
    }
}
