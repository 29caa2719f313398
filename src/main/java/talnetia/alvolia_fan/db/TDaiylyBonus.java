/*
 * Keeps one daily bonus row (DailyBonusObjectRealm) per user, keyed by user_id, in the shared
 * Realm of a DBMainData. Inserts reuse the user's stored row or create a new one. update only
 * changes a row that already exists and reports whether it found one.
 */
package talnetia.alvolia_fan.db;

import android.database.sqlite.SQLiteDatabase;

import talnetia.alvolia_fan.modules.DailyBonusObject;
import talnetia.alvolia_fan.modules.realm.DailyBonusObjectRealm;

import io.realm.Realm;
import io.realm.RealmList;

public class TDaiylyBonus {
    SQLiteDatabase db;
    String         TABLE = "Skanword";
    DBMainData dbMainData;
    DBMainData mDBMainData;

    public TDaiylyBonus(DBMainData mDBMainData)
    {
        this.dbMainData = mDBMainData;
    }

    public boolean insertRow(Realm mRealm, int user_id, DailyBonusObjectRealm value)
    {
        // The lookup uses user_id, not any id inside value, so a second insert for the same user
        // overwrites the fields of the first row.
        DailyBonusObjectRealm existing = mRealm.where(DailyBonusObjectRealm.class).equalTo("user_id", user_id).findFirst();
        DailyBonusObjectRealm row = existing != null ? existing :  new DailyBonusObjectRealm();

        // user_id is set only on a new row, because an existing row already carries it.
        if(existing == null) {
            row.realmSet$user_id(user_id);
        }

        row.realmSet$downloadedTime(value.realmGet$downloadedTime());
        row.realmSet$mScratchedPosition(value.realmGet$mScratchedPosition());
        row.notifications = value.notifications;
        row.realmSet$timeLeft(value.realmGet$timeLeft());
        row.realmSet$variants(value.realmGet$variants());
        row.realmSet$win(value.realmGet$win());
        row.realmSet$winAll(value.realmGet$winAll());

        mRealm.z0(row);
        return true;

    }

    public boolean update(int user_id, DailyBonusObject value)
    {
        DailyBonusObjectRealm existing = dbMainData.mRealm.where(DailyBonusObjectRealm.class).equalTo("user_id", user_id).findFirst();

        // When no row is stored for user_id, nothing is written and false is returned.
        if(existing != null) {
            existing.realmSet$downloadedTime(value.downloadedTime);
            existing.realmSet$mScratchedPosition(value.mScratchedPosition);
            existing.notifications = value.notifications;
            existing.realmSet$timeLeft(value.timeLeft);
            // variants is replaced with a fresh empty RealmList and then filled from
            // value.variants in order, so the old entries are dropped.
            existing.realmSet$variants(new RealmList<Integer>() );
            existing.realmSet$win(value.win);
            existing.realmSet$winAll(value.winAll);
            for (Integer value_variants : value.variants)
                existing.realmGet$variants().add(value_variants);

            dbMainData.mRealm.h0(existing);
            return true;
        } else {
            return false;
        }

    }

    public boolean insertRow(int user_id, DailyBonusObject value)
    {
        // The plain object is wrapped in a DailyBonusObjectRealm and written through the shared
        // Realm.
        DailyBonusObjectRealm row = new DailyBonusObjectRealm(value);
        return insertRow(dbMainData.mRealm, user_id, row);

    }

    public DailyBonusObjectRealm getItem(int id_item)
    {
        return dbMainData.mRealm.where(DailyBonusObjectRealm.class).equalTo("user_id",id_item).findFirst();
    }
}
