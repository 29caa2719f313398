/*
 * Stores and reads UserObject records in Realm, matched on their "id" field against getUserId().
 * insertRow finds or creates the record and copies every listed field before handing it to the
 * realm's z0. updateUser changes only an existing record, copies fewer fields and passes it to h0.
 * The methods without a Realm argument all use the shared dbMainData.mRealm.
 */
package talnetia.alvolia_fan.db;

import android.database.sqlite.SQLiteDatabase;

import talnetia.alvolia_fan.modules.UserObject;

import io.realm.Realm;

public class TUser {
    SQLiteDatabase db;
    String TABLE = "User";
    DBMainData dbMainData;
    DBMainData mDBMainData;

    /**
     * Only dbMainData is set here, and its mRealm must be ready before the one-argument methods
     * run.
     */
    public TUser(DBMainData dbMainData) {

        this.dbMainData = dbMainData;
    }




    /**
     * Works as an upsert. A missing id gives a new object with just its id set, then the same
     * copies run in both cases, so two calls with one id leave a single record. Always returns
     * true.
     */
    public boolean insertRow(Realm realm, final UserObject _data) {

        UserObject data = realm.where(UserObject.class).equalTo("id", _data.getUserId()).findFirst();
        if(data == null) {
            data = new UserObject();
            data.realmSet$id(_data.getUserId());
        }

        data.realmSet$adsOff(_data.realmGet$adsOff());
        data.realmSet$hints(_data.realmGet$hints());
        data.realmSet$hintsForVideo(_data.realmGet$hintsForVideo());
        data.realmSet$placeScanwords(_data.realmGet$placeScanwords());
        data.realmSet$scanwordsProgress(_data.realmGet$scanwordsProgress());
        data.realmSet$scanwordsProgressHash(_data.realmGet$scanwordsProgressHash());
        data.realmSet$scoreScanwords(_data.realmGet$scoreScanwords());
        data.realmSet$weekUserScore(_data.realmGet$weekUserScore());
        data.realmSet$weekUserCurScore(_data.realmGet$weekUserCurScore());

        data.realmSet$showHintsVideoOffer(_data.realmGet$showHintsVideoOffer());
        data.realmSet$updatedTime(_data.realmGet$updatedTime());
        data.realmSet$vip(_data.realmGet$vip());
        data.realmSet$vipId(_data.realmGet$vipId());

        data.realmSet$appinstallids(_data.realmGet$appinstallids());
        data.realmSet$avatar_url(_data.realmGet$avatar_url());
        data.realmSet$user_id(_data.realmGet$user_id());

        realm.z0(data);
        return true;
    }

    /**
     * Never creates a record and returns false when no record has the id. Progress, hash,
     * video-offer, update-time, install-id and user_id fields keep their stored values.
     */
    public boolean updateUser(final UserObject _data) {
        UserObject data = dbMainData.mRealm.where(UserObject.class).equalTo("id", _data.getUserId()).findFirst();
        if(data != null) {
            data.realmSet$adsOff(_data.realmGet$adsOff());
            data.realmSet$hints(_data.realmGet$hints());
            data.realmSet$hintsForVideo(_data.realmGet$hintsForVideo());
            data.realmSet$scoreScanwords(_data.realmGet$scoreScanwords());
            data.realmSet$weekUserScore(_data.realmGet$weekUserScore());
            data.realmSet$weekUserCurScore(_data.realmGet$weekUserCurScore());
            data.realmSet$placeScanwords(_data.realmGet$placeScanwords());
            data.realmSet$vip(_data.realmGet$vip());
            data.realmSet$vipId(_data.realmGet$vipId());

            data.realmSet$avatar_url(_data.realmGet$avatar_url());

            dbMainData.mRealm.h0(data);
            return true;
        }
        return false;
    }

    /**
     * Delegates to the two-argument insertRow on dbMainData.mRealm and ignores its result.
     */
    public boolean insertRow(final UserObject _data) {

        insertRow(dbMainData.mRealm, _data);

        return true;
    }

    /**
     * Returns the first record whose id equals userId, or null when none matches.
     */
    public UserObject getItem(final int userId) {
        UserObject _user = dbMainData.mRealm.where(UserObject.class).equalTo("id", userId).findFirst();

        if(_user == null)
            return null;
        return _user;
    }

}
