/*
 * Opens one Realm database file when constructed and shares that single Realm, mRealm, with table
 * helpers that are created lazily and read and write through it. Writes are bracketed by
 * beginTransaction and commitTransaction, either called directly or through executeTransaction,
 * which runs a callback between the two.
 */
package talnetia.alvolia_fan.db;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import app.debug.Logger;

public class DBMainData {
    final String LOG_TAG = "DBMainData";

    Context mContext;
    final String DB_NAME =               "DBMainData";
    final int    DB_VERSION = 1;



    public DBMainData(Context context) {
        this.mContext = context;
        // Realm has to be initialised before its configuration is built
        Realm.init(mContext);
        // Queries and writes are both allowed on the UI thread. deleteRealmIfMigrationNeeded makes
        // Realm discard the stored file instead of failing when the schema differs from the one
        // saved under DB_VERSION, so the data is lost rather than migrated.
        config = new RealmConfiguration.Builder()
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .deleteRealmIfMigrationNeeded()
                .name(DB_NAME + ".realm")
                .schemaVersion(DB_VERSION)
                .build();

        // This instance stays open for the life of the object, and every helper's
        // dbMainData.mRealm refers to this same field.
        mRealm = Realm.getInstance(config);
    }

    public void beginTransaction()
    {
        // Realm rejects nested transactions, so a second call before commitTransaction throws.
        mRealm.beginTransaction();
    }

    public Realm mRealm;
    RealmConfiguration config;

    public void executeTransaction(OnDBTransactionCompile mOnDBTransactionCompile)
    {
        beginTransaction();
        try{
            // An exception from the callback is only logged, and the commit below still runs, so
            // writes made before the failure are kept.
            mOnDBTransactionCompile.compile("");
        } catch (Exception e)
        {
            Logger.logDebug(LOG_TAG, "executeTransaction e="+e);
        }
        commitTransaction();

    }
    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initialises the class if it is found. Only ClassNotFoundException
            // is turned into false; other errors from loading propagate.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private Realm getRealmInstance(){
        return Realm.getInstance(config);
    }

    /**
     * Commits the transaction opened on mRealm.
     */
    public void commitTransaction()
    {
        mRealm.commitTransaction();
    }

    private TSkanwordsSetInfo mTSkanwordsSetInfo;
    public TSkanwordsSetInfo getTSkanwordsSetInfo()
    {
        // Each helper is built once on first request and then reused, and every helper shares this
        // DBMainData.
        if(mTSkanwordsSetInfo == null)
            mTSkanwordsSetInfo = new TSkanwordsSetInfo(this);
        return mTSkanwordsSetInfo;
    }
    private TSkanword mTSkanword;
    public TSkanword getTSkanword()
    {
        if(mTSkanword == null)
            mTSkanword = new TSkanword(this);
        return mTSkanword;
    }

    private TChatMessages mTChatMessages;
    public TChatMessages getTChatMessages()
    {
        if(mTChatMessages == null)
            mTChatMessages = new TChatMessages(this);
        return mTChatMessages;
    }

    private TUser mTUser;
    public TUser getTUser()
    {
        if(mTUser == null)
            mTUser = new TUser(this);
        return mTUser;
    }

    private TDaiylyBonus mTDaiylyBonus;
    public TDaiylyBonus getTDaiylyBonus()
    {
        if(mTDaiylyBonus == null)
            mTDaiylyBonus = new TDaiylyBonus(this);
        return mTDaiylyBonus;
    }

    /**
     * Work to run inside executeTransaction(OnDBTransactionCompile).
     */
    public interface OnDBTransactionCompile{
        void compile(Object value);
    }



}
