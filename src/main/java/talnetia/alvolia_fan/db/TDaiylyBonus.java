package talnetia.alvolia_fan.db;

import android.database.sqlite.SQLiteDatabase;

import talnetia.alvolia_fan.modules.DailyBonusObject;
import talnetia.alvolia_fan.modules.realm.DailyBonusObjectRealm;

import io.realm.Realm;
import io.realm.RealmList;

/**
 * Keeps one daily bonus record per user, looked up by "user_id"; writes need an open transaction.
 */
public class TDaiylyBonus {
    SQLiteDatabase db;
    String         TABLE = "Skanword";
    DBMainData dbMainData;
    DBMainData mDBMainData;

    public TDaiylyBonus(DBMainData mDBMainData)
    {
        this.dbMainData = mDBMainData;
    }

    /**
     * Upserts by user_id; the user_id is set only on a new record so an existing one keeps its
     * key.
     */
    public boolean insertRow(Realm mRealm, int user_id, DailyBonusObjectRealm value)
    {
        DailyBonusObjectRealm checkSkanword = mRealm.where(DailyBonusObjectRealm.class).equalTo("user_id", user_id).findFirst();
        DailyBonusObjectRealm tmpSkanword = checkSkanword != null ? checkSkanword :  new DailyBonusObjectRealm();

        if(checkSkanword == null) {
            tmpSkanword.realmSet$user_id(user_id);
        }

        tmpSkanword.realmSet$downloadedTime(value.realmGet$downloadedTime());
        tmpSkanword.realmSet$mScratchedPosition(value.realmGet$mScratchedPosition());
        // notifications is copied as a plain field, not through a Realm accessor.
        tmpSkanword.notifications = value.notifications;
        tmpSkanword.realmSet$timeLeft(value.realmGet$timeLeft());
        tmpSkanword.realmSet$variants(value.realmGet$variants());
        tmpSkanword.realmSet$win(value.realmGet$win());
        tmpSkanword.realmSet$winAll(value.realmGet$winAll());

        mRealm.z0(tmpSkanword);
        return true;

    }

    /**
     * Changes only an existing record and returns false when the user has none.
     */
    public boolean update(int user_id, DailyBonusObject value)
    {
        DailyBonusObjectRealm checkSkanword = dbMainData.mRealm.where(DailyBonusObjectRealm.class).equalTo("user_id", user_id).findFirst();

        if(checkSkanword != null) {
            checkSkanword.realmSet$downloadedTime(value.downloadedTime);
            checkSkanword.realmSet$mScratchedPosition(value.mScratchedPosition);
            checkSkanword.notifications = value.notifications;
            checkSkanword.realmSet$timeLeft(value.timeLeft);
            // The variants list is replaced by a new list and refilled, so old entries do not stay
            // behind; a null value.variants throws here.
            checkSkanword.realmSet$variants(new RealmList<Integer>() );
            checkSkanword.realmSet$win(value.win);
            checkSkanword.realmSet$winAll(value.winAll);
            for (Integer value_variants : value.variants)
                checkSkanword.realmGet$variants().add(value_variants);

            dbMainData.mRealm.h0(checkSkanword);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Converts the plain object and upserts it on the shared Realm.
     */
    public boolean insertRow(int user_id, DailyBonusObject value)
    {
        DailyBonusObjectRealm tmpSkanword = new DailyBonusObjectRealm(value);
        return insertRow(dbMainData.mRealm, user_id, tmpSkanword);

    }

    /**
     * The argument is matched against user_id, not a row id; returns null when absent.
     */
    public DailyBonusObjectRealm getItem(int id_item)
    {
        DailyBonusObjectRealm tmpSkanwordRealm = dbMainData.mRealm.where(DailyBonusObjectRealm.class).equalTo("user_id",id_item).findFirst();

        return tmpSkanwordRealm == null ? null : tmpSkanwordRealm;
    }
}
