/*
 * Reads and writes skanword rows (SkanwordRealm) in the shared Realm of a DBMainData. Incoming
 * skanwords are copied field by field into a new or existing row keyed by id. Progress from a
 * plain Skanword is written back onto the matching managed row. List queries select a pack's rows
 * by setId, with an optional started or finished filter. Writes change managed objects, so a write
 * transaction must be open on that Realm.
 */
package talnetia.alvolia_fan.db;

import android.database.sqlite.SQLiteDatabase;

import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.modules.skanword.realm.ReplaceRealm;
import talnetia.alvolia_fan.modules.skanword.realm.SkanwordRealm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import app.keyboard.DateUtils;

import model.TaskFilter;

public class TSkanword {
    SQLiteDatabase db;
    String         TABLE = "Skanword";
    DBMainData dbMainData;
    DBMainData mDBMainData;

    public TSkanword(DBMainData mDBMainData)
    {
        this.dbMainData = mDBMainData;
    }

    public void deleteFromPackID(Realm mRlm,int pack_id)
    {
        RealmResults<SkanwordRealm> tmpRealmList = null;
        // Only when the realm is null is the shared Realm used and the rows filtered to a setId
        // equal to pack_id.
        if(mRlm == null)
            tmpRealmList = dbMainData.mRealm.where(SkanwordRealm.class).equalTo("setId", pack_id).findAll();
        else
            tmpRealmList = mRlm.where(SkanwordRealm.class).findAll();

        // deleteAllFromRealm removes the rows from the database and must run inside a write
        // transaction.
        tmpRealmList.deleteAllFromRealm();

    }

    public boolean insertRow(Realm mRealm, SkanwordRealm value)
    {
        // Matching is by id alone, so a stored row with the same id is overwritten even if its
        // setId differs.
        SkanwordRealm checkSkanword = mRealm.where(SkanwordRealm.class).equalTo("id", value.realmGet$id()).findFirst();
        SkanwordRealm tmpSkanword = checkSkanword != null ? checkSkanword :  new SkanwordRealm();

        // The id is written only on a new row; an existing row keeps its own.
        if(checkSkanword == null)
            tmpSkanword.realmSet$id(value.realmGet$id());

        // Every remaining field is set from value's accessor, so a stored row's progress is
        // replaced by whatever value holds.
        tmpSkanword.realmSet$answers(value.realmGet$answers());
        tmpSkanword.realmSet$changed(value.realmGet$changed());
        tmpSkanword.realmSet$cover(value.realmGet$cover());
        tmpSkanword.realmSet$finished(value.realmGet$finished());
        tmpSkanword.realmSet$finishedQuestionsCount(value.realmGet$finishedQuestionsCount());
        tmpSkanword.realmSet$hash(value.realmGet$hash());
        tmpSkanword.realmSet$hints(value.realmGet$hints());
        tmpSkanword.realmSet$imageDir(value.realmGet$imageDir());
        tmpSkanword.realmSet$keyword(value.realmGet$keyword());
        tmpSkanword.realmSet$level(value.realmGet$level());
        tmpSkanword.realmSet$mask(value.realmGet$mask());
        tmpSkanword.realmSet$opened(value.realmGet$opened());
        tmpSkanword.realmSet$questions(value.realmGet$questions());
        tmpSkanword.realmSet$questionsCount(value.realmGet$questionsCount());
        tmpSkanword.realmSet$replaces(value.realmGet$replaces());
        tmpSkanword.realmSet$setId(value.realmGet$setId());
        tmpSkanword.realmSet$settings(value.realmGet$settings());
        tmpSkanword.realmSet$started(value.realmGet$started());
        tmpSkanword.realmSet$updateTime(value.realmGet$updateTime());
        tmpSkanword.realmSet$viewId(value.realmGet$viewId());
        tmpSkanword.realmSet$idScwrd(value.realmGet$idScwrd());
        tmpSkanword.realmSet$lang(value.realmGet$lang());
        tmpSkanword.realmSet$isImageOpen(value.realmGet$isImageOpen());

        tmpSkanword.realmSet$sw_stat_time_ingame(value.realmGet$sw_stat_time_ingame());
        tmpSkanword.realmSet$sw_stat_time_start(value.realmGet$sw_stat_time_start());
        tmpSkanword.realmSet$sw_stat_time_end(value.realmGet$sw_stat_time_end());
        tmpSkanword.realmSet$sw_stat_use_hint(value.realmGet$sw_stat_use_hint());

        mRealm.z0(tmpSkanword);
        return true;

    }
    public boolean updateSkanwordProgress(Skanword skanword)
    {
        // The row must match both id and setId; otherwise nothing is written and false is
        // returned.
        SkanwordRealm checkSkanwordRealm = dbMainData.mRealm.where(SkanwordRealm.class).equalTo("id", skanword.id).equalTo("setId", skanword.setId).and().findFirst();
        if(checkSkanwordRealm != null)
        {


            checkSkanwordRealm.realmSet$answers(skanword.answers);
            checkSkanwordRealm.realmSet$opened(skanword.opened);
            checkSkanwordRealm.realmSet$started(skanword.started);
            checkSkanwordRealm.realmSet$changed(skanword.changed);
            checkSkanwordRealm.realmSet$finished(skanword.finished);
            checkSkanwordRealm.realmSet$finishedQuestionsCount(skanword.finishedQuestionsCount);
            checkSkanwordRealm.realmSet$isImageOpen(skanword.isImageOpen);
            checkSkanwordRealm.realmSet$questionsCount(skanword.questionsCount);
            checkSkanwordRealm.realmSet$hints(skanword.hints);
            // keyword is updated on the stored nested object, so the row must already have a
            // keyword or this line throws.
            checkSkanwordRealm.realmGet$keyword().setKeywordRealm(skanword.keyword);
            // replaces is emptied and then refilled from the list ReplaceRealm.fromList builds out
            // of skanword.replaces.
            checkSkanwordRealm.realmGet$replaces().clear();
            RealmList<ReplaceRealm> _mapReplaseRealm = ReplaceRealm.fromList(skanword.replaces);
            checkSkanwordRealm.realmGet$replaces().addAll(_mapReplaseRealm);
            checkSkanwordRealm.realmSet$sw_stat_time_ingame(skanword.sw_stat_time_ingame);
            checkSkanwordRealm.realmSet$sw_stat_time_start(skanword.sw_stat_time_start);
            checkSkanwordRealm.realmSet$sw_stat_time_end(skanword.sw_stat_time_end);
            checkSkanwordRealm.realmSet$sw_stat_use_hint(skanword.sw_stat_use_hint);
            // updateTime is set to the current Unix time rather than copied from skanword.
            checkSkanwordRealm.realmSet$updateTime(DateUtils.currentUnixTime());

            dbMainData.mRealm.h0(checkSkanwordRealm);
            return true;
        } else return false;



    }
    public ArrayList<Skanword> getSkanwordsForListType(Integer pack_id)
    {
        // ALL_TASKS adds no status condition, so every skanword of the pack is returned.
        return getSkanwordsForListType(TaskFilter.ALL_TASKS, pack_id);
    }

    public RealmResults<SkanwordRealm> getSkanwordsForListTypeRealm(TaskFilter taskFilter, Integer pack_id)
    {
        // The query is limited to the pack's setId before any status condition is appended.
        RealmQuery<SkanwordRealm> tmpRealmListProcess = dbMainData.mRealm.where(SkanwordRealm.class).equalTo("setId", pack_id).sort("id", Sort.DESCENDING).sort("level", Sort.ASCENDING);

        // Here started means opened or started. Unlike the ArrayList version, finished rows are
        // not excluded, so a finished skanword that was opened also matches.
        if(taskFilter == TaskFilter.STARTED_TASKS)
            tmpRealmListProcess = tmpRealmListProcess.and().beginGroup().equalTo("opened", true).or().equalTo("started", true).endGroup();

        if(taskFilter == TaskFilter.FINISHED_TASKS)
            tmpRealmListProcess = tmpRealmListProcess.and().beginGroup().equalTo("finished", true).endGroup();

        RealmResults<SkanwordRealm> tmpRealmList = tmpRealmListProcess.findAll();


        // Returns the live RealmResults, whose objects stay tied to the shared Realm.
        if(tmpRealmList == null){
            return null;
        }

        return tmpRealmList;
    }

    public ArrayList<Skanword> getSkanwordsForListType(TaskFilter taskFilter, Integer pack_id)
    {
        ArrayList<Skanword> tmpArrayList = new ArrayList<Skanword>();
        RealmQuery<SkanwordRealm> tmpRealmListProcess = dbMainData.mRealm.where(SkanwordRealm.class).equalTo("setId", pack_id).sort("id", Sort.DESCENDING).sort("level", Sort.ASCENDING);



        if(taskFilter == TaskFilter.STARTED_TASKS)
            tmpRealmListProcess = tmpRealmListProcess.and().equalTo("finished", false).beginGroup().equalTo("opened", true).or().equalTo("started", true).endGroup();

        if(taskFilter == TaskFilter.FINISHED_TASKS)
            tmpRealmListProcess = tmpRealmListProcess.and().beginGroup().equalTo("finished", true).endGroup();

        RealmResults<SkanwordRealm> tmpRealmList = tmpRealmListProcess.findAll();


        if(tmpRealmList == null){
            return tmpArrayList;
        }

        // Each managed row is wrapped in a new Skanword built from it.
        for (SkanwordRealm tmpRealmItem : tmpRealmList)
            tmpArrayList.add(new Skanword(tmpRealmItem));

        return tmpArrayList;
    }

    public boolean insertRow(Skanword value)
    {
        // The plain Skanword is converted to a SkanwordRealm and stored through the shared Realm,
        // reusing any row with the same id.
        SkanwordRealm tmpSkanword = new SkanwordRealm(value);
        return insertRow(dbMainData.mRealm, tmpSkanword);

    }

    public SkanwordRealm getItem(int id_item)
    {
        return dbMainData.mRealm.where(SkanwordRealm.class).equalTo("id",id_item).findFirst();
    }
}
