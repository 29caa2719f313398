/*
 * Keeps the home screen's shared state in one process-wide instance: the server and local sets
 * lists, the daily bonus, a list filter and two flags. Its loading methods send requests through
 * ApiClient, parse the replies with Gson, and hop back onto the UI thread of the host's main
 * activity before they touch state, the database or the callback. attach must run before any of
 * them, because the database, the UI thread and dialogs are all reached through the host it
 * stores. The daily bonus is merged in memory and written to the database under the current user's
 * id.
 */
package app.home;

import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;

import talnetia.alvolia_fan.AppMain;
import app.keyboard.SystemUtils;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.modules.ClassSerializable.SkanwordsDataManager;
import talnetia.alvolia_fan.modules.DailyBonusObject;
import talnetia.alvolia_fan.modules.InfoMessage;
import talnetia.alvolia_fan.modules.SetsListObject;
import talnetia.alvolia_fan.modules.SkanwordsSetDataObject;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.modules.SocialUser;
import talnetia.alvolia_fan.modules.UserAuth;
import talnetia.alvolia_fan.modules.UserObject;
import talnetia.alvolia_fan.modules.net.UserGame;
import talnetia.alvolia_fan.modules.realm.ChatBotItemRealm;
import talnetia.alvolia_fan.modules.realm.DailyBonusObjectRealm;

import callbacks.ResultCallback;
import app.debug.Logger;
import app.dialogs.MessageDialog;
import app.home.sections.NavSectionsHomeFragment;
import app.keyboard.DateUtils;
import app.premium.PremiumManager;
import app.alvolia.DelayedRunner;
import app.alvolia.LanguageUtil;
import app.alvolia.SettingsPrefs;
import app.alvolia.UserManager;
import model.Direction;
import model.SocialNetwork;
import model.TaskFilter;
import network.ApiClient;
import network.BasicParam;
import network.RequestParam;
import social.SocialNetworkBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppState {

    /**
     * Filled lazily by getInstance; attach hands this same static back to its caller.
     */
    public static AppState instance;

    /**
     * Set only by attach. Every database access, UI-thread hop, toast and dialog here goes through
     * it, so it must be set before any loading method runs.
     */
    public NavSectionsHomeFragment host;
    private DailyBonusObject dailyBonus;

    // DATA
    SetsListObject liveSetsList;
    /**
     * Filled by setCachedSetsList from the server reply in loadAlvoliaPack, while liveSetsList is
     * filled only through setLiveSetsList; getCurrentSetsList picks one of the two.
     */
    SetsListObject cachedSetsList;

    // SECTION PROPERTIES
    boolean dataReady = false;
    /**
     * Only set and read through its setter and getter here; dataReady, by contrast, is switched on
     * by loadAlvoliaPack after a parsed server list is stored.
     */
    boolean pendingUpdate = false;

    public TaskFilter listType = TaskFilter.ISSUE_TASKS;

    /**
     * The synchronized static method guards only the creation, so two threads cannot build two
     * instances; the fields themselves are not guarded.
     */
    public synchronized static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * Merges a bonus into the held one instead of replacing it, so local fields such as the
     * scratched position survive a refresh. When either side is null the new value simply takes
     * over, and a null result stops before anything is saved. Otherwise only time left, variants
     * and win are copied across. Example: held time left 0 and new 3600 give scratched position 0
     * and time left 3600, while held time left 120 keeps the scratched position.
     */
    public void onDailyBonusReceived(DailyBonusObject newDailyBonus) {
        Logger.logDebug("MainDataManager", "dailyBonusObjectRecieved " + newDailyBonus);
        if (dailyBonus == null || newDailyBonus == null) {
            dailyBonus = newDailyBonus;
        } else {

            // reset the scratched position once the timer has run out
            if (dailyBonus.getTimeLeft()<= 0) {
                dailyBonus.setScratchedPosition(0);
            }

            // Must follow the check above, which reads the old time left; copying first would test
            // the new value instead.
            dailyBonus.setTimeLeft(newDailyBonus.getTimeLeft());
            dailyBonus.setVariants(newDailyBonus.getVariants());
            dailyBonus.setWin(newDailyBonus.getWin());

        }

        // Reached with null only when the new bonus was null: memory is cleared but the stored row
        // is left as it was.
        if (dailyBonus == null) {
            return;
        }

        // Stamps the moment of receipt with the current Unix time, then saveDailyBonus writes the
        // merged object under the current user's id.
        dailyBonus.setDownloadedTime(DateUtils.currentUnixTime());
        saveDailyBonus(dailyBonus);
    }

    /**
     * Fetches full data for the sets in settings and hands the callback a ready
     * SkanwordsSetDataObject, or null on any failure. The list of maps is turned into JSON and
     * then into Base64 with the DEFAULT flag, which may add line breaks; for example a single map
     * id→5 becomes [{"id":5}] before encoding and is sent as set_ids.
     */
    public void loadCrossSetData(List<Map<String, Integer>> settings, final ResultCallback callback) {

        Gson gson = new Gson();
        String params = gson.toJson(settings);
        String encoded = Base64.encodeToString(params.getBytes(), Base64.DEFAULT);

        ArrayList<RequestParam> requestParams = new ArrayList<>();
        requestParams.add(new BasicParam("set_ids", encoded));

        ApiClient.getInstance().sendSimpleRequest("cross_set_data", requestParams, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                // Parsing runs on the UI thread, so the callback is invoked there both for results
                // and for failures.
                getHost().getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (data == null) {
                                // The callback gets null for an empty response, an empty parse or
                                // a parse error.
                                callback.onResult(null);
                                return;
                            }

                            Gson gson = new Gson();
                            SkanwordsSetDataObject setObj = gson.fromJson(data, SkanwordsSetDataObject.class);

                            if (setObj == null) {
                                callback.onResult(null);
                                return;
                            }

                            // initData is run on the parsed object before the callback receives
                            // it.
                            setObj.initData();
                            callback.onResult(setObj);

                        } catch (Exception err) {
                            Logger.logError(err, "ControlerHome", "loadDataNewsData -> onPostData err=" + err);
                            callback.onResult(null);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                host.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network error shows a toast and reports null.
                        callback.onResult(null);
                        Toast.makeText(host.getMainActivity(), "Error try later", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * In local mode this is the list set through setLiveSetsList. Otherwise it is the list set
     * through setCachedSetsList.
     */
    public SetsListObject getCurrentSetsList() {
        // The choice is made on each call from SetsLoader's current mode, so a mode switch changes
        // which list every caller sees.
        if (SetsLoader.getInstance().isLocal()) {
            return liveSetsList;
        } else {
            return cachedSetsList;
        }
    }

    /**
     * Linear scan of the current list that returns the first set with a matching id, or null when
     * none matches. The current list must not be null, since its sets list is read without a
     * check.
     */
    public SkanwordsSetInfo findSetInfo(int setID) {
        SetsListObject setsList = getCurrentSetsList();
        List<SkanwordsSetInfo> list = setsList.getSetsList();

        for (SkanwordsSetInfo objectData : list) {
            if (objectData.getId() == setID) {
                return objectData;
            }
        }
        return null;
    }

    /**
     * Stores the host, then reads the stored bonus row for the current user id. When no row exists
     * the held bonus is left unchanged rather than cleared. Returns the static instance so the
     * call can be chained.
     */
    public AppState attach(NavSectionsHomeFragment host) {

        this.host = host;

        // load daily bonus
        DailyBonusObjectRealm dailyBonusObjectRealm = getHost().getMainActivity().getDatabase().getTDaiylyBonus().getItem(UserManager.getInstance().getUserAuth().getUserID());
        if (dailyBonusObjectRealm != null) {
            setDailyBonus(new DailyBonusObject(dailyBonusObjectRealm));
        }

        return instance;
    }

    /**
     * Logs in with the server and reports "1" on success or "0" on any failure through the
     * callback. With a social user the request carries that account's id, token, network id,
     * avatar and names; without one it carries the local hint count in Base64. On success the
     * parsed user and a new UserAuth become the current ones in UserManager.
     */
    public void login(final boolean forceLogin, final SocialUser socialUser, final ResultCallback callback) {

        // already logged in
        if (UserManager.getInstance().getUserAuth().getUserID() > 0 && !forceLogin) {
            callback.onResult("1");
            return;
        }

        int hints = UserManager.getInstance().getUserObject().getHints();
        final int localUserID = UserManager.getInstance().getUserObject().getUserId();

        ArrayList<RequestParam> requestParams = new ArrayList<>();
        requestParams.add(new BasicParam("user_id", String.valueOf(localUserID)));
        requestParams.add(new BasicParam("ver_c", String.valueOf(113)));
        requestParams.add(new BasicParam("l", LanguageUtil.getAppLanguage()));
        if (socialUser != null) {
            requestParams.add(new BasicParam("suid", socialUser.getUid()));
            requestParams.add(new BasicParam("access_token", socialUser.getToken()));
            requestParams.add(new BasicParam("social_id", socialUser.getSocialId()));
            requestParams.add(new BasicParam("social_avatarUrl", socialUser.getAvatarUrl()));
            try {
                // Each UTF-8 byte of the name becomes one ISO-8859-1 character, so a two-byte
                // letter such as é is sent as two characters. If a name is null the getBytes call
                // throws and the catch adds the names as they are.
                requestParams.add(new BasicParam("social_firstname", new String(socialUser.getFirstName().getBytes("UTF-8"), "ISO-8859-1")));
                requestParams.add(new BasicParam("social_secondname", new String(socialUser.getSecondName().getBytes("UTF-8"), "ISO-8859-1")));
            } catch (Exception err) {
                requestParams.add(new BasicParam("social_firstname", socialUser.getFirstName()));
                requestParams.add(new BasicParam("social_secondname", socialUser.getSecondName()));
            }
        } else {
            String hintsBase64 = Base64.encodeToString(String.valueOf(hints).getBytes(), Base64.DEFAULT);
            requestParams.add(new BasicParam("hnt", hintsBase64));
        }

        // The hint count is stored locally under a key that includes the local user id before the
        // request is sent, whatever its outcome.
        SettingsPrefs.saveInt("rhidata_h" + String.valueOf(localUserID), hints);
        // The flag is stored as sent once a login succeeds, so a failed first login sends it
        // again.
        String hintsFirstPushed = SettingsPrefs.getString("first_hnt_login", null);
        if (hintsFirstPushed == null) {
            requestParams.add(new BasicParam("first_hnt_login", "1"));
        }

        ApiClient.getInstance().sendSimpleRequest("login", requestParams, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                getHost().getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (data == null) {
                                callback.onResult("0");
                                return;
                            }

                            Gson gson = new Gson();

                            final UserGame user = gson.fromJson(data, UserGame.class);
                            // A reply without a user object counts as failure; a reply whose auth
                            // part is null throws a few lines below and is reported as "0" by the
                            // catch.
                            if (user == null || user.getUser() == null) {
                                callback.onResult("0");
                                return;
                            }

                            final String androidID = SystemUtils.getDeviceId();
                            final String authKey = user.getAuth().getAuthKey();
                            String loginID = socialUser != null ? socialUser.getUid() : null;
                            // Without a social user the network is SOCIAL_NETWORK_NO; otherwise it
                            // is looked up from the social id code.
                            SocialNetwork socialNetwork = socialUser == null ? SocialNetwork.SOCIAL_NETWORK_NO : SocialNetworkBase.fromCode(socialUser.getSocialId());
                            final UserAuth auth = new UserAuth(androidID, user.getUserID(), loginID, authKey, socialNetwork);

                            if (user.getUser() != null) {
                                auth.setLoginUserState(user.getUser());
                            }

                            // Both UserManager setters run inside the transaction; the user row is
                            // inserted and the auth saved only for a user not yet in the database,
                            // so for a returning user the auth is set in memory only here.
                            getHost().getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                @Override
                                public void compile(Object cursor) {

                                    UserManager.getInstance().setUserObject(user.getUser());
                                    UserManager.getInstance().setUserAuth(auth);

                                    // insert the user if not yet stored in the database
                                    if (getHost().getMainActivity().getDatabase().getTUser().getItem(user.getUser().getId()) == null) {
                                        getHost().getMainActivity().getDatabase().getTUser().insertRow(user.getUser());
                                        UserManager.getInstance().saveUserAuth();
                                    }
                                }
                            });

                            // Any exception above reports "0".
                            SettingsPrefs.saveString("first_hnt_login", "1");
                            callback.onResult("1");

                        } catch (Exception err) {
                            callback.onResult("0");
                            Logger.logError(err, "ControlerHome", "loadDataNewsData -> onPostData err=" + err);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                host.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult("0");
                        Toast.makeText(host.getMainActivity(), "Error try later", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Loads the sets list and reports "1" or "0" through the callback. In local mode the work is
     * passed to SetsLoader. Otherwise the server list becomes the cached list, a server message is
     * shown and filed to chat for non-premium users, and the list refresh from the database, the
     * bonus merge and the score sync run in one transaction before dataReady is set.
     */
    public void loadAlvoliaPack(final ResultCallback callback) {

        // local version
        if (SetsLoader.getInstance().isLocal()) {
            SetsLoader.getInstance().loadAlvoliaPackLocal(callback);
            return;
        }

        Direction dir = Direction.CURRECT_DIRRECTION;
        TaskFilter type = TaskFilter.ISSUE_TASKS;

        final ArrayList<RequestParam> requestParams = new ArrayList<>();
        requestParams.add(new BasicParam("user_id", String.valueOf(UserManager.getInstance().getUserObject().getUserId())));
        requestParams.add(new BasicParam("page", SkanwordsDataManager.dirrectionStringRepresentation(dir)));
        requestParams.add(new BasicParam("type", SkanwordsDataManager.listTypeStringRepresentation(type)));
        requestParams.add(new BasicParam("ver_c", String.valueOf(113)));
        requestParams.add(new BasicParam("l", LanguageUtil.getAppLanguage()));
        UserObject userObject = UserManager.getInstance().getUserObject();
        requestParams.add(new BasicParam("hnt", String.valueOf(userObject.getHints())));
        requestParams.add(new BasicParam("cusw", String.valueOf(userObject.getWeekUserCurScore())));
        ApiClient.getInstance().sendSimpleRequest("cross_list_data", requestParams, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(final String data) {
                getHost().getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (data == null) {
                                callback.onResult("0");
                                return;
                            }

                            Gson gson = new Gson();
                            final SetsListObject object = gson.fromJson(data, SetsListObject.class);
                            if (object == null) {
                                callback.onResult("0");
                                return;
                            }

                            // Stored before the transaction so that refreshSetsFromDb, which reads
                            // getCurrentSetsList, walks this new list.
                            setCachedSetsList(object);

                            final InfoMessage message = object.getMessage();
                            if (message != null && !PremiumManager.getInstance().isPremium()) {  // show remined message from server
                                showMessage(message);
                            }

                            getHost().getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                                @Override
                                public void compile(Object cursor) {

                                    AppState.this.refreshSetsFromDb();

                                    DailyBonusObjectRealm dailyBonusObjectRealm = getHost().getMainActivity().getDatabase().getTDaiylyBonus().getItem(UserManager.getInstance().getUserAuth().getUserID());
                                    // A bonus row is created only when none exists for the user
                                    // id; onDailyBonusReceived below then merges the same bonus in
                                    // memory and writes it back through saveDailyBonus.
                                    if (dailyBonusObjectRealm == null) {
                                        getHost().getMainActivity().getDatabase().getTDaiylyBonus().insertRow(UserManager.getInstance().getUserAuth().getUserID(), object.getBonusHourly());
                                    }
                                    AppState.this.onDailyBonusReceived(object.getBonusHourly());

                                    // insert message to chats
                                    if (message != null && !PremiumManager.getInstance().isPremium()) {
                                        getHost().getMainActivity().getDatabase().getTChatMessages().insertRow(new ChatBotItemRealm(message.getText(), -1, UserManager.getInstance().getUserObject().getUserId()));

                                        // if message has hints forward it to database
                                        if (message.getHints() > 0) {
                                            // The hint count goes to UserManager first, and the
                                            // updated user object is then written to the user
                                            // table inside the same transaction.
                                            UserManager.getInstance().addHints(message.getHints(), false);
                                            getHost().getMainActivity().getDatabase().getTUser().updateUser(UserManager.getInstance().getUserObject());
                                        }

                                    }

                                    UserManager.getInstance().syncScores(object.getUser());
                                }
                            });

                            // Set after the transaction returns; a failure before this line leaves
                            // dataReady unchanged and reports "0".
                            AppState.this.setDataReady(true);

                            // Starts the local loader on a background thread when local mode is on
                            // and not yet loaded; onMain is left empty.
                            if (SetsLoader.getInstance().isLocal() && !SetsLoader.getInstance().isLoaded()) {
                                DelayedRunner.getInstance().runOnBackground(new DelayedRunner.CoverCallback() {
                                    @Override
                                    public void onBackground() {
                                        SetsLoader.getInstance().loadAlvoliaPackLocal(callback);
                                    }

                                    @Override
                                    public void onMain() {

                                    }
                                });
                            }


                            callback.onResult("1");

                        } catch (Exception err) {
                            callback.onResult("0");
                            Logger.logError(err, "ControlerHome", "loadAlvoliaPack -> onPostData err=" + err);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                host.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult("0");
                        Toast.makeText(host.getMainActivity(), "Error try later", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * The field is replaced even with null, but only a non-null bonus is written to the database
     * under the current user id. setDailyBonus, by contrast, changes memory only.
     */
    public void saveDailyBonus(DailyBonusObject bonusObject) {
        dailyBonus = bonusObject;
        if (bonusObject == null) {
            return;
        }

        getHost().getMainActivity().getDatabase().getTDaiylyBonus().update(UserManager.getInstance().getUserAuth().getUserID(), bonusObject);
    }

    // ALVOLIA LIST DATA --------------------------------------------
    public void refreshSetsFromDb() {
        SetsListObject setList = getCurrentSetsList();
        if (setList == null) {
            return;
        }

        for (SkanwordsSetInfo setInfo : setList.getSetsList()) {
            SkanwordsSetInfo setInfoDatabase = getHost().getMainActivity().getDatabase().getTSkanwordsSetInfo().getItem(setInfo.getId());
            if (setInfoDatabase != null) {
                setInfo.setDataUpdateChanged(setInfoDatabase);
            }
        }
    }

    /**
     * Replaces the cached list, null included. When the new list has a tomorrow set, that set is
     * stamped with the current Unix time as its download time.
     */
    public void setCachedSetsList(SetsListObject setsListObject) {
        cachedSetsList = setsListObject;

        if (setsListObject == null) {
            return;
        }

        if (setsListObject.getTomorrowSet() != null) {
            cachedSetsList.getTomorrowSet().setDownloadedTime(DateUtils.currentUnixTime());
        }
    }

    /**
     * Opens a dialog on the host fragment with the message title and text, so the host must be
     * attached.
     */
    public void showMessage(InfoMessage message) {
        Logger.logDebug("ControlerHome", "showMessage getTitle=" + message.getTitle() + ", getText=" + message.getText());
        new MessageDialog(getHost())
                .setTitleText(message.getTitle())
                .setMessage(message.getText())
                .show();
    }

    // DIRECT GETTERS
    public NavSectionsHomeFragment getHost() {
        return host;
    }

    public DailyBonusObject getDailyBonus() {
        return dailyBonus;
    }

    public TaskFilter getListType() {
        return listType;
    }

    public boolean getDataReady() {
        return dataReady;
    }

    public boolean getPendingUpdate() {
        return pendingUpdate;
    }

    // DIRECT SETTERS
    public void setDailyBonus(DailyBonusObject dailyBonus) {
        this.dailyBonus = dailyBonus;
    }

    public void setListType(TaskFilter listType) {
        this.listType = listType;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    /**
     * Sets the list that getCurrentSetsList returns in local mode; nothing in this class fills it
     * otherwise.
     */
    public void setLiveSetsList(SetsListObject setsListObject) {
        this.liveSetsList = setsListObject;
    }

}
