// Stand-in for the Facebook SDK: LoginManager. A login signs in the account given to setAccount
// (by a test or the start command) and reports it to the registered callback on the main thread;
// with no account given the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static JSONObject account;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The account that the next logins sign in; null makes them cancel. */
    public static void setAccount(String id, String firstName, String lastName, String pictureUrl) throws JSONException {
        account = id == null ? null : new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName)
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored.
        this.callback = callback;
    }

    /**
     * Activity and permissions are ignored, and no login screen opens as in the SDK.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final JSONObject signingIn = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signingIn == null) {
                    if (callback != null) callback.onCancel();
                    return;
                }
                AccessToken.setCurrentAccessToken(new AccessToken(signingIn));
                if (callback != null) callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
