/*
 * Drives social sign-in as one shared object: setNetwork swaps in a manager for the chosen
 * network, and that manager reports back through the listener methods. onSocialUserReady then
 * posts a SocialAuthorisedTask that talks to the server. The reply leads either to the accept
 * screen or to checkUserAuth, which logs in through AppState and keeps or restores the account and
 * its hint count. The package-visible authorised flag marks a sign-in in progress: a forced
 * setNetwork sets it, and failures, cancels and finished checks clear it.
 */
package social;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.AuthorisationAcceptActivity;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.modules.SocialUser;
import talnetia.alvolia_fan.modules.UserAuth;
import talnetia.alvolia_fan.modules.social.SocialAuthorizationUserData;

import callbacks.ResultCallback;

import app.debug.Logger;
import app.home.AppState;
import app.alvolia.ConnectivityReceiver;
import app.alvolia.SettingsPrefs;
import app.alvolia.UserManager;
import model.SocialNetwork;
import ui.ActivityHost;
import events.UpdateIssuesEvent;

import java.util.List;

public class SocialNetworkManager implements SocialNetworkListener {
    private SocialNetworkBase currentNetwork;
    /**
     * Created on the first getInstance call; being public, it can also be read or replaced from
     * outside.
     */
    public static SocialNetworkManager instance;
    private SocialUser user = null;
    /**
     * True while a forced sign-in runs; a second forced setNetwork is refused until it is cleared.
     */
    boolean authorised = false;
    private List<String> userFriends = null;

    public static SocialNetworkManager getInstance() {
        if (instance == null) {
            instance = new SocialNetworkManager();
        }
        return instance;
    }

    public SocialNetworkManager() {
        currentNetwork = null;
    }

    @Override
    public void onSocialUserReady(SocialUser socialUser) {
        // The user is kept so that getUser can hand it to AppState.login later; the server step is
        // posted to run on the UI thread.
        user = socialUser;
        MainActivity.getInstance().runOnUiThread(new SocialAuthorisedTask(this, socialUser));
    }

    @Override
    public void onFriendsLoaded(List<String> userFriends) {
        this.userFriends = userFriends;
        if ((userFriends != null) && (userFriends.size() > 0)) {
            Logger.logDebug("SocialNetworkManager", "mUserFriends");
        }
        Logger.logDebug("SocialNetworkManager", "socialNetworkFriendsGot");

    }

    @Override
    public void onAuthoriseFailed(boolean auth_canceled1) {
        Logger.logDebug("MainNetworkManager", " socialNetworkAuthoriseFailed  ");
        authorised = false;
        if (MainActivity.getInstance() != null) {
            Toast.makeText(MainActivity.getInstance(), AppMain.getAppContext().getResources().getString(R.string.string_main_social_auth_fail), Toast.LENGTH_LONG).show();
        }
    }

    public void checkUserAuth(final Activity activity, final boolean force) {
        // The account before the login is captured so the callback can tell whether AppState.login
        // switched to a different user.
        final UserAuth previousAuth = UserManager.getInstance().getUserAuth();
        AppState.getInstance().login(true, getUser(), new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // Any result other than "1" goes to the failure branch.
                if (result.equals("1")) {
                    UserAuth auth = UserManager.getInstance().getUserAuth();
                    // A missing user or the same user as before counts as a failed authorisation
                    if (auth != null && !(previousAuth != null && auth.getUserId().equals(previousAuth.getUserId()))) {
                        UserManager.getInstance().setUserAuth(auth);
                        UserManager.getInstance().saveUserAuth();
                        authorised = false;

                        // Restore the locally stored hint count of the user
                        int realHints = SettingsPrefs.getInt("rhidata_h" + String.valueOf(Integer.valueOf(UserManager.getInstance().getUserAuth().getLoginUserState().getUserId())), -1);
                        if (realHints >= 0) {
                            UserManager.getInstance().getUserAuth().getLoginUserState().setHints(realHints);
                            UserManager.getInstance().updateUserInDb(true);
                        }
                        // Tells event subscribers that the issues list must be reloaded for the
                        // new account.
                        AppMain.getEventBus().post(new UpdateIssuesEvent("UPDATE_ISSUES_LIST"));
                    } else {
                        onAuthoriseFailed(false);
                        authorised = false;

                        // Reached when auth is null or has the same user id as before; with no
                        // previous auth there are no hints to restore.
                        int realHints = previousAuth == null ? -1 : SettingsPrefs.getInt("rhidata_h" + String.valueOf(Integer.valueOf(previousAuth.getLoginUserState().getUserId())), -1);
                        if (realHints >= 0) {
                            previousAuth.getLoginUserState().setHints(realHints);
                            // Puts the previous account back as the current user object, with its
                            // restored hints.
                            UserManager.getInstance().setUserObject(previousAuth.getLoginUserState());
                            UserManager.getInstance().updateUserInDb(true);
                        }
                    }
                } else {
                    onAuthoriseFailed(false);
                    authorised = false;
                }
            }
        });
    }

    /**
     * Trace: force true, with authorised false and a connection, sets the flag and goes on, and a
     * second forced call then returns at once. Without force, neither the flag nor the connection
     * is checked. The old manager is logged out and destroyed before the new one is made.
     */
    public void setNetwork(SocialNetwork netNetwork, ActivityHost activity, boolean force) {
        if (force && authorised) {
            return;
        }
        if (force) {
            if (!ConnectivityReceiver.getInstance().isConnected()) {
                return;
            }
            authorised = true;
        }
        if (currentNetwork != null) {
            currentNetwork.logout();
            currentNetwork.onDestroy();
        }
        currentNetwork = null;
        switch (netNetwork) {
            case SOCIAL_NETWORK_FB:
                currentNetwork = new FacebookManager(activity);
                break;
            case SOCIAL_NETWORK_VK:
                currentNetwork = new VkManager();
                break;
            case SOCIAL_NETWORK_NO:
                // With no network the stored user is cleared, and since no manager is created,
                // authorise runs the account check right away.
                user = null;
                break;
            case SOCIAL_NETWORK_OK:
                currentNetwork = new OkManager();
                break;
        }
        if (currentNetwork != null) {
            // init must come first: it gives the manager this listener and sets up its SDK before
            // login.
            currentNetwork.init(this, activity);
            currentNetwork.login(activity);
        } else {
            authorise(activity);
        }
        Logger.logDebug("MainNetworkManager", "need login to " + netNetwork);
    }

    public void onActivityResult(ActivityHost activity, int requestCode, int resultCode, Intent data) {
        Logger.logDebug("SocialNetworkManager", " main network onActivityResult  " + String.valueOf(requestCode) + "  " + String.valueOf(resultCode));
        // Result code 0 is Activity.RESULT_CANCELED, so leaving the accept screen that way ends
        // the sign-in.
        if (requestCode == AuthorisationAcceptActivity.REQUEST_CODE && resultCode == 0) {
            authorised = false;
        }
        if (currentNetwork != null) {
            // The active network's SDK gets every result, including results for other request
            // codes.
            currentNetwork.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void authorise(Activity activity) {
        checkUserAuth(activity, false);
    }

    public SocialUser getUser() {
        return user;
    }

    /**
     * Opens AuthorisationAcceptActivity with the server data and the social user as extras. Its
     * result returns under REQUEST_CODE to onActivityResult, where a cancel clears the flag.
     */
    public void showAuthorisationAccept(final SocialAuthorizationUserData userInfo, final SocialUser user) {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_EDIT, null, MainActivity.getInstance(), AuthorisationAcceptActivity.class);
                intent.putExtra("user_info", userInfo);
                intent.putExtra("user_social", user);
                MainActivity.getInstance().startActivityForResult(intent, AuthorisationAcceptActivity.REQUEST_CODE);
            }
        });

    }
}
