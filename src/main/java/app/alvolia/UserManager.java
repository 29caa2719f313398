/*
 * Holds the current user's state in a lazily created singleton: options, the user object, the auth
 * record and two SharedPreferences files. saveUserAuth writes the auth record to the settings
 * store field by field, and loadUserAuth reads it back, with the social network kept as its enum
 * ordinal. updateUser replaces the user object when given one and then reloads the auth.
 * syncScores copies score fields from a server object; once ScoreManager is ready, it overrides
 * them with that data and writes the user to the database.
 */
package app.alvolia;

import android.content.SharedPreferences;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.managers.theme.ThemeManager;
import talnetia.alvolia_fan.modules.OptionsData;
import talnetia.alvolia_fan.modules.UserAuth;
import talnetia.alvolia_fan.modules.UserObject;

import model.SocialNetwork;
import score.ScoreManager;
import social.SocialNetworkManager;

public class UserManager {
    /**
     * Public, but getInstance is what creates it.
     */
    public static UserManager instance=null;
    private OptionsData options;
    SharedPreferences userPrefs;
    SharedPreferences prefs;
    private UserObject userObject;
    public final String defaultLanguage="en";
    private UserAuth userAuth;
    private boolean enabled=true;

    /**
     * Uses AppMain's context, so that context must exist before the first getInstance. Opens the
     * private UserAuthPrefs and pre files, which getUserPrefs and getPrefs expose.
     */
    public UserManager(){
        userPrefs = AppMain.getContext().getSharedPreferences("UserAuthPrefs",
                AppMain.getContext().MODE_PRIVATE);
        prefs = AppMain.getContext().getSharedPreferences("pre",
                AppMain.getContext().MODE_PRIVATE);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Adds count hints; when forVideo is true it also takes one from the video hint count.
     */
    public void addHints(int count, boolean forVideo) {

        // Example: with 5 hints, addHints(3, true) leaves 8 hints and one fewer video hint.
        getUserObject().setHints(getInstance().getUserObject().getHints() + count);
        if(forVideo)getUserObject().setHintsForVideoCount(getUserObject().getHintsForVideoCount()-1);
        }

    public UserAuth loadUserAuth() {

        // Missing values default to user id 0 and null strings; the id is passed to UserAuth as
        // text.
        int user_id = SettingsPrefs.getInt("user_id",0);
        String user_auth_key=SettingsPrefs.getString("user_auth_key",null);
        String vendor_key = SettingsPrefs.getString("vendor_key",null);
        String fullName=SettingsPrefs.getString("full_name",null);
        String avatarUrl=SettingsPrefs.getString("avatar_url",null);
        String social_id = SettingsPrefs.getString("user_social_id",null);
        // A stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        SocialNetwork socialNetwork= SocialNetwork.values()[SettingsPrefs.getInt("social_network", SocialNetwork.SOCIAL_NETWORK_NO.ordinal())];
        UserAuth auth=new UserAuth(vendor_key, String.valueOf(user_id), social_id,user_auth_key,socialNetwork);
         auth.setFullName(fullName);
          auth.setAvatarUrl(avatarUrl);
        return auth;
    }
    public OptionsData getOptions(){
        // Created on first use so callers never get null, as with getUserObject.
        if(options==null)options=new OptionsData();
        return options;
    }

    public UserObject getUserObject() {
        if(userObject==null)userObject=new UserObject();
        return userObject;
    }
    public String getUserDisplayName(){
        // With no auth, a fixed placeholder is returned. Social users get a fixed name, and others
        // get their user id as text.
        if(userAuth==null)return "Неизвестно";
        if(isSocialUser())
            return "Some Name";
        else return String.valueOf(userAuth.getUserId());
        }

    public void updateUser(final UserObject userObject) {

        if(userObject!=null){
            setUserObject(userObject);
        }

        UserAuth userAuth = loadUserAuth();

        // With no new user object and a stored positive user id, the auth becomes an empty
        // UserAuth rather than the stored one. In every other case the stored auth is used.
        if(userObject==null&&userAuth!=null
                &&userAuth.getUserID()>0)setUserAuth(new UserAuth());
        else setUserAuth(userAuth);


    }

    /**
     * Needs userAuth to be set, and writes the keys that loadUserAuth reads. When the social
     * network manager has a user, the name and avatar are also saved and copied into userAuth;
     * otherwise the previously stored name and avatar remain.
     */
    public void saveUserAuth() {
        SettingsPrefs.saveInt("user_id", userAuth.getUserID());
        SettingsPrefs.saveString("user_auth_key", userAuth.getAuthKey());

        SettingsPrefs.saveString("vendor_key", userAuth.getVendorId());

        SettingsPrefs.saveString("user_social_id", userAuth.getUserSocialId());

        SettingsPrefs.saveInt("social_network", userAuth.getSocialNetwork().ordinal());
        if(SocialNetworkManager.getInstance().getUser()!=null) {
            // The full name is the first and second name joined by one space.
            SettingsPrefs.saveString("full_name", SocialNetworkManager.getInstance().getUser().getFirstName() + " " + SocialNetworkManager.getInstance().getUser().getSecondName());
            SettingsPrefs.saveString("avatar_url", SocialNetworkManager.getInstance().getUser().getAvatarUrl());
            userAuth.setAvatarUrl(SocialNetworkManager.getInstance().getUser().getAvatarUrl());
            userAuth.setFullName(SocialNetworkManager.getInstance().getUser().getFirstName() + " " + SocialNetworkManager.getInstance().getUser().getSecondName());
        }
    }

    /**
     * ownTransaction true wraps the update in its own transaction; false expects the caller to be in one
     * already.
     */
    public void updateUserInDb(boolean ownTransaction) {
     // Both branches go through MainActivity.getInstance, so the activity instance must exist.
     if(ownTransaction) MainActivity.getInstance().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
            @Override
            public void compile(Object realm) {
                MainActivity.getInstance().getDatabase().getTUser().updateUser(getUserObject());
            }
        });
        else
         MainActivity.getInstance().getDatabase().getTUser().updateUser(getUserObject());
    }

    /**
     * Uses the userObject field directly, so a user object must already be set.
     */
    public void syncScores(UserObject u) {
        if(u!=null) {
            userObject.realmSet$scoreScanwords(u.realmGet$scoreScanwords());
              userObject.realmSet$weekUserScore(u.realmGet$weekUserScore());
            userObject.realmSet$weekUserCurScore(u.realmGet$weekUserCurScore());
            userObject.realmSet$placeScanwords(u.realmGet$placeScanwords());
            userObject.realmSet$vip(u.realmGet$vip());
            if (ScoreManager.getInstance().isReady()) {

                // ScoreManager's hints, score and place override the values just copied from u.
                // The write uses updateUserInDb(false), so the caller must already be inside a
                // transaction. Resetting the manager afterwards keeps its data from being applied
                // again.
                userObject.realmSet$hints(ScoreManager.getInstance().getData().hints);
                userObject.realmSet$scoreScanwords(ScoreManager.getInstance().getData().scoreScanwords);
                userObject.realmSet$placeScanwords(ScoreManager.getInstance().getData().placeScanwords);
                updateUserInDb(false);
                ScoreManager.getInstance().reset();

            }

        }
    }

    public SharedPreferences getUserPrefs()
    {
        return userPrefs;
    }
    public SharedPreferences.Editor getUserPrefsEditor()
    {
        return userPrefs.edit();
    }
    public SharedPreferences getPrefs()
    {
        return prefs;
    }
    public SharedPreferences.Editor getPrefsEditor()
    {
        return prefs.edit();
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public ThemeManager.ThemeMode getThemeMode() {
        return getOptions().isTheme();
    }

    public  boolean isSocialUser()
    {
        // A null auth counts as not social.
        return userAuth!=null&&userAuth.getSocialNetwork()!=SocialNetwork.SOCIAL_NETWORK_NO;
    }

    public void setThemeMode(ThemeManager.ThemeMode t) {

             // kept in the options, so the theme survives a restart
             getOptions().setTheme(t);
             getOptions().save();
    }
    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public void setUserObject(UserObject userObject) {
        this.userObject = userObject;
    }
}
