/*
 * Manages pack rows (SkanwordsSetInfo) in the shared Realm of a DBMainData. It inserts or
 * overwrites packs by id, lists them by language or id, deletes them and updates their started and
 * finished counts. It also turns a pack's counts into a progress string or number for a
 * TaskFilter. updatePackProgress keeps the pack cached in AppState in step with the stored row.
 * Writes change managed objects, so a write transaction must be open on that Realm.
 */
package talnetia.alvolia_fan.db;

import android.database.sqlite.SQLiteDatabase;

import app.home.AppState;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;

import model.TaskFilter;

import app.debug.Logger;

public class TSkanwordsSetInfo {
    SQLiteDatabase db;
    String         TABLE = "Shop";
    DBMainData mDBMainData;
    DBMainData dbMainData;

    public TSkanwordsSetInfo(DBMainData mDBMainData)
    {
        this.dbMainData = mDBMainData;
    }

    public void deleteFromID(Realm mRealm, int id)
    {
        RealmResults<SkanwordsSetInfo> tmpRealmList = null;
        // Only when the realm is null is the shared Realm used and the rows filtered to this id.
        // deleteAllFromRealm needs an open write transaction.
        if(mRealm == null)
            tmpRealmList = dbMainData.mRealm.where(SkanwordsSetInfo.class).equalTo("id", id).findAll();
        else
            tmpRealmList = mRealm.where(SkanwordsSetInfo.class).findAll();

        tmpRealmList.deleteAllFromRealm();
    }

    /**
     * Matches the pack id, so at most the pack with that id is returned, keyed by its id.
     */
    public HashMap<Integer, SkanwordsSetInfo> getAllList(int id)
    {
        HashMap<Integer, SkanwordsSetInfo> res = new HashMap<Integer, SkanwordsSetInfo>();
        RealmResults<SkanwordsSetInfo> tmpRealmList = dbMainData.mRealm.where(SkanwordsSetInfo.class).equalTo("id", id).findAll();
        if(tmpRealmList == null){
            return res;
        }
        for (SkanwordsSetInfo tmpRealmItem : tmpRealmList)
        res.put(tmpRealmItem.realmGet$id(), tmpRealmItem);
        return res;
    }

    public String getProgressOfSetInfo(SkanwordsSetInfo skanwordsSetInfo, TaskFilter taskFilter) {
        String result = "";
        int study_count = 0;
        String title= "";
        try{
            // A null taskFilter makes the switch throw. The catch below turns that, like any other
            // failure such as a null skanwordsSetInfo, into an empty string.
            switch (taskFilter)
            {
                // New ones are those neither finished nor started: with 10 skanwords, 3 finished
                // and 2 started, study_count is 10 - (3 + 2) = 5.
                case ISSUE_TASKS: {
                    title = AppMain.getInstance().getResources().getString(R.string.string_screen_home_scan_item_newscan) + " ";
                    study_count = skanwordsSetInfo.getSkanwordsCount() - (skanwordsSetInfo.getSkanwordsFinishedCount() + skanwordsSetInfo.getSkanwordsStartedCount());
                    break;
                }
                case STARTED_TASKS: {
                    title = AppMain.getInstance().getResources().getString(R.string.string_screen_home_scan_item_startscan) + " ";
                    study_count = skanwordsSetInfo.getSkanwordsStartedCount();
                    break;
                }
                case FINISHED_TASKS: {
                    title = AppMain.getInstance().getResources().getString(R.string.string_screen_home_scan_item_finishscan) + " ";
                    study_count = skanwordsSetInfo.getSkanwordsFinishedCount();
                    break;
                }
            }
            // Filters with no case, such as ALL_TASKS, keep an empty title and a count of 0. For
            // STARTED_TASKS with 2 started out of 10, the result is the started title, 2, the from
            // string and 10, joined by spaces.
            result = title + study_count + " " + AppMain.getInstance().getResources().getString(R.string.string_screen_home_scan_item_fromscan) + " " + skanwordsSetInfo.getSkanwordsCount();

        } catch (Exception ex) {
            result = "";
        }
        return result;
    }
    /**
     * The count of the pack's skanwords in the filter.
     */
    public int getProgressWordsCountInfo(SkanwordsSetInfo skanwordsSetInfo, TaskFilter taskFilter)
    {
        int result = 0;
        // There is no catch here, so a null taskFilter or skanwordsSetInfo throws to the caller.
        // Filters with no case return 0.
        switch (taskFilter)
        {
            case ISSUE_TASKS: {
                int skanwordsCount = skanwordsSetInfo.getSkanwordsCount();
                int skanwordsFinishedCount = skanwordsSetInfo.getSkanwordsFinishedCount();
                int skanwordsStartedCount = skanwordsSetInfo.getSkanwordsStartedCount();

                int tmp_result = skanwordsFinishedCount + skanwordsStartedCount;
                // With 10 skanwords, 3 finished and 2 started, 10 > 5, so the result is 10 - 5 =
                // 5.
                result = skanwordsCount > tmp_result ? (skanwordsCount-tmp_result) : (skanwordsCount-2);
                break;
            }
            case STARTED_TASKS: {
                result = skanwordsSetInfo.getSkanwordsStartedCount();
                break;
            }
            case FINISHED_TASKS: {
                result = skanwordsSetInfo.getSkanwordsFinishedCount();
                break;
            }
        }

        return result;
    }



    public boolean insertRow(Realm mRealm, SkanwordsSetInfo value)
    {
        SkanwordsSetInfo tmpV = null;

        // Matching is by id alone. A found row is overwritten field by field, and a missing one is
        // created with value's id.
        tmpV = mRealm.where(SkanwordsSetInfo.class)
                .equalTo("id", value.realmGet$id())
                .findFirst();

        if(tmpV == null) {
            tmpV = new SkanwordsSetInfo();
            tmpV.realmSet$id(value.realmGet$id());
        }

        tmpV.realmSet$cover(value.realmGet$cover());
        tmpV.realmSet$dataHash(value.realmGet$dataHash());
        tmpV.realmSet$displayName(value.realmGet$displayName());
        tmpV.realmSet$downloadTimeLeft(value.realmGet$downloadTimeLeft());
        tmpV.realmSet$downloadedTime(value.realmGet$downloadedTime());
        tmpV.realmSet$finishedCount(value.realmGet$finishedCount());
        tmpV.realmSet$freeIds(value.realmGet$freeIds());
        tmpV.realmSet$isLocalData(value.realmGet$isLocalData());
        tmpV.realmSet$name(value.realmGet$name());
        tmpV.realmSet$offerIds(value.realmGet$offerIds());
        tmpV.realmSet$progressChanged(value.realmGet$progressChanged());
        tmpV.realmSet$saveHash(value.realmGet$saveHash());
        tmpV.realmSet$skanwordsCount(value.realmGet$skanwordsCount());
        tmpV.realmSet$startedCount(value.realmGet$startedCount());
        tmpV.realmSet$crossScore(value.realmGet$crossScore());
        tmpV.realmSet$today(value.realmGet$today());
        tmpV.realmSet$lang(value.getLang());
        mRealm.z0(tmpV);

        return true;

    }

    public boolean updatePackProgress(int pack_id, int startedCount, int finishedCount, String saveHash)
    {

        boolean state = false;

        try {
            // The in-memory pack held by AppState is updated first. Any exception there is only
            // logged, so the database update below still runs.
            SkanwordsSetInfo old_pack= AppState.getInstance().getCurrentSetsList().getSetsList(pack_id);
            if(old_pack != null)
            {
                old_pack.realmSet$startedCount(startedCount);
                old_pack.realmSet$finishedCount(finishedCount);
                old_pack.realmSet$saveHash(saveHash);
            }

        } catch (Exception e)
        {
            Logger.logDebug("TSkanwordsSetInfo", "updatePackProgress e="+e);
        }
        // The return value reflects only this stored row: it is true whenever a pack with pack_id
        // exists, even if no cached pack was found.
        SkanwordsSetInfo skanwordsSetInfo = dbMainData.mRealm.where(SkanwordsSetInfo.class).equalTo("id", pack_id).and().findFirst();

        if(skanwordsSetInfo != null)
        {
            // The same three values are written to the managed row, which needs an open write
            // transaction.
            skanwordsSetInfo.realmSet$startedCount(startedCount);
            skanwordsSetInfo.realmSet$finishedCount(finishedCount);
            skanwordsSetInfo.realmSet$saveHash(saveHash);
            dbMainData.mRealm.h0(skanwordsSetInfo);
            state = true;
        }


        return state;

    }

    /**
     * Packs whose lang equals lang, newest id first.
     */
    public ArrayList<SkanwordsSetInfo> getAllList(String lang)
    {
        ArrayList<SkanwordsSetInfo> tmpArrayList = new ArrayList<SkanwordsSetInfo>();
        // The results are managed objects added to the list as they are, so they stay tied to the
        // shared Realm.
        RealmResults<SkanwordsSetInfo> tmpRealmList = dbMainData.mRealm.where(SkanwordsSetInfo.class).equalTo("lang", lang).sort("id", Sort.DESCENDING).findAll();
        if(tmpRealmList == null){
            return tmpArrayList;
        }
        for (SkanwordsSetInfo tmpRealmItem : tmpRealmList)
            tmpArrayList.add(tmpRealmItem);

        return tmpArrayList;
    }

    public void insertRow(SkanwordsSetInfo value)
    {
        // Delegates to the Realm overload on the shared Realm and drops its boolean result.
        insertRow(dbMainData.mRealm, value);

    }

    public SkanwordsSetInfo getItem(int id_skanword)
    {
        return dbMainData.mRealm.where(SkanwordsSetInfo.class).equalTo("id",id_skanword).findFirst();
    }

    public SkanwordsSetInfo getSkanwordSetInfoWithId(Integer id, boolean from_local) {

        // Looks up the pack by id exactly as getItem does, and findFirst gives null when no pack
        // matches.
        return dbMainData.mRealm.where(SkanwordsSetInfo.class).equalTo("id",id).findFirst();
    }
}
