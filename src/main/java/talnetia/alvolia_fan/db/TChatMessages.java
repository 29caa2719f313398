/*
 * Stores and reads chat message rows (ChatBotItemRealm) through the shared Realm of a DBMainData.
 * Rows are read back in ascending id order, and every insert numbers its row from the highest id
 * currently stored.
 */
package talnetia.alvolia_fan.db;

import android.database.sqlite.SQLiteDatabase;

import talnetia.alvolia_fan.modules.realm.ChatBotItemRealm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TChatMessages {
    SQLiteDatabase db;
    String        TABLE = "Skanword";
    DBMainData dbMainData;
    DBMainData mDBMainData;

    public TChatMessages(DBMainData mDBMainData)
    {
        this.dbMainData = mDBMainData;
    }

    public ArrayList<ChatBotItemRealm> getAllList()
    {

        ArrayList<ChatBotItemRealm> tmpArrayList = new ArrayList<ChatBotItemRealm>();
        // The returned list holds the Realm-managed objects themselves in ascending id order.
        RealmResults<ChatBotItemRealm> tmpRealmList = dbMainData.mRealm.where(ChatBotItemRealm.class).sort("id", Sort.ASCENDING).findAll();
        if(tmpRealmList == null){
            return tmpArrayList;
        }
        for (ChatBotItemRealm tmpRealmItem : tmpRealmList)
            tmpArrayList.add(tmpRealmItem);

        return tmpArrayList;
    }

    public int getNextId(Realm mRealm)
    {
        // When the table is empty, max returns null and the id stays 1; when the highest stored id
        // is 41, the result is 42.
        int nextId=1;
        Number currentIdNum = mRealm.where(ChatBotItemRealm.class).max("id");
        if(currentIdNum != null) {
            nextId =  currentIdNum.intValue()+1;
        }
        return nextId;
    }

    public boolean insertRow(Realm mRealm, ChatBotItemRealm value)
    {
        ChatBotItemRealm checkValue = mRealm.where(ChatBotItemRealm.class).equalTo("id", value.realmGet$id()).findFirst();
        // An existing row is found by the incoming id and reused. Changing that managed object is
        // a write, so a transaction must already be open on mRealm.
        ChatBotItemRealm tmpValue = checkValue != null ? checkValue :  new ChatBotItemRealm();

            // The id always comes from getNextId rather than from value, so with a highest stored
            // id of 7 this row receives 8.
            tmpValue.realmSet$id(getNextId(mRealm));

            tmpValue.realmSet$user_from_id(value.realmGet$user_from_id());
            tmpValue.realmSet$user_to_id(value.realmGet$user_to_id());
            tmpValue.realmSet$textMess(value.realmGet$textMess());
            tmpValue.realmSet$time_create(value.realmGet$time_create());

        mRealm.z0(tmpValue);
        return true;

    }

    public boolean insertRow(ChatBotItemRealm value)
    {

        // Follows the same steps as the overload above, on dbMainData.mRealm.
        ChatBotItemRealm checkValue = dbMainData.mRealm.where(ChatBotItemRealm.class).equalTo("id", value.realmGet$id()).findFirst();
        ChatBotItemRealm tmpValue = checkValue != null ? checkValue :  new ChatBotItemRealm();
        tmpValue.realmSet$id(getNextId(dbMainData.mRealm));
        tmpValue.realmSet$user_from_id(value.realmGet$user_from_id());
        tmpValue.realmSet$user_to_id(value.realmGet$user_to_id());
        tmpValue.realmSet$textMess(value.realmGet$textMess());
        tmpValue.realmSet$time_create(value.realmGet$time_create());

        dbMainData.mRealm.z0(tmpValue);

        return true;

    }

    public boolean insertRow(HashMap<Integer, ArrayList<ChatBotItemRealm>> value)
    {
        // Returns false only for a null or empty map and true otherwise.
        if(value == null || value.size() == 0) return false;

        // Keys are ignored: every message in every list of the map is inserted one at a time, and
        // a null list throws.
        Iterator<ArrayList<ChatBotItemRealm>> tmpArayListsIter = value.values().iterator();
        while (tmpArayListsIter.hasNext()) {
            ArrayList<ChatBotItemRealm> value1 = tmpArayListsIter.next();

            Iterator<ChatBotItemRealm> tmpArayListIter = value1.iterator();
            while (tmpArayListIter.hasNext()) {
                ChatBotItemRealm value2 = tmpArayListIter.next();
                insertRow(dbMainData.mRealm, value2);
            }

        }
        return true;

    }

    public ChatBotItemRealm getItem(int id_item)
    {
        return dbMainData.mRealm.where(ChatBotItemRealm.class).equalTo("id",id_item).findFirst();
    }
}
