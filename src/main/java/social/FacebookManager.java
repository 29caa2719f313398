/*
 * Signs in through the Facebook SDK and turns the Graph "me" reply into a SocialUser for the
 * listener. init must run before login, because it registers the login callback on a
 * CallbackManager. The login result only reaches that callback when the host passes activity
 * results to onActivityResult. A successful login stores the current token and asks for the
 * profile; requestCurrentUser builds the user and notifyUserAuthorised hands it over. Cancel and
 * error go to onAuthoriseFailed instead.
 */
package social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.modules.SocialUser;
import talnetia.alvolia_fan.modules.social.FacebookLoginUserData;

import app.debug.Logger;
import app.keyboard.DateUtils;
import model.SocialNetwork;
import ui.ActivityHost;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

public class FacebookManager extends SocialNetworkBase {
    private AccessTokenTracker accessTokenTracker;
    /**
     * Holds the token used by requestCurrentUser; set from the SDK's current token after login and
     * replaced by the tracker when the SDK reports a change.
     */
    private AccessToken accessToken;
    /**
     * Created in init and null until then.
     */
    CallbackManager callbackManager;

    /**
     * Called from the login success callback. The profile is requested only when the SDK already
     * has a current token, so a null token leaves the sign-in without any listener call.
     */
    private void startAccessTokenTracking() {
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
            }
        };
        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            requestCurrentUser();
        }
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void init(SocialNetworkListener listener, Context context) {
        super.init(listener, context);

        // Computes a SHA digest of each signing certificate of the package and logs it in Base64;
        // lookup errors are caught so init goes on.
        try {
            PackageInfo info = AppMain.getAppContext().getPackageManager().getPackageInfo(
                    "talnetia.alvolia_fan",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.logDebug("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        Logger.logDebug("Facebook SDK Version:", FacebookSdk.getSdkVersion());
        callbackManager = CallbackManager.Factory.create();
        // Success starts the profile request; cancel reports true and errors report false to
        // onAuthoriseFailed.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                startAccessTokenTracking();
            }

            @Override
            public void onCancel() {
                FacebookManager.this.listener.onAuthoriseFailed(true);
            }

            @Override
            public void onError(FacebookException error) {
                FacebookManager.this.listener.onAuthoriseFailed(false);
            }
        });
        // Sets the base class flag, not SocialNetworkManager's flag of the same name.
        authorised = true;
    }

    public FacebookManager(ActivityHost activity) {
    }

    @Override
    public void onActivityResult(ActivityHost activity, int requestCode, int resultCode, Intent data) {
        Logger.logDebug("", "onActivityResult facebook");
        super.onActivityResult(activity, requestCode, resultCode, data);
        // callbackManager is null if init has not run; that and any SDK error are logged here and
        // the result is dropped.
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("FacebookManager", "Exception " + e);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void login(ActivityHost activity) {
        // Starts the SDK login screen; its answer comes back through onActivityResult to the
        // callback registered in init.
        LoginManager.getInstance().logInWithReadPermissions(
                activity,
                Arrays.asList("gaming_profile", "user_friends", "email"));
    }

    /**
     * The request must have a token already; the callback does nothing when the listener is null,
     * and reports a failure when the raw response is null.
     */
    public void requestCurrentUser() {
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (listener != null) {
                    // The raw body string, not the JSONObject argument, is what Gson maps onto
                    // FacebookLoginUserData.
                    String json = response.getRawResponse();
                    Logger.logDebug("FacebookManager", "getCurrentUser " + json);
                    if (json != null) {
                        try {
                            Gson gson = new Gson();
                            FacebookLoginUserData userData = gson.fromJson(json, FacebookLoginUserData.class);
                            if (userData == null) {
                                listener.onAuthoriseFailed(false);
                                return;
                            }
                            // A missing picture or missing data throws inside the try and is
                            // reported as a failure.
                            user = new SocialUser(DateUtils.currentUnixTime(),
                                    accessToken.getToken(),
                                    toCode(SocialNetwork.SOCIAL_NETWORK_FB),
                                    userData.getFirstName(),
                                    userData.getLastName(),
                                    userData.getID(),
                                    userData.getPicture().getData().getUrl());
                            // Reached only after user is set, so on this path the listener gets
                            // the new user.
                            notifyUserAuthorised();
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onAuthoriseFailed(false);
                        }
                    } else {
                        listener.onAuthoriseFailed(false);
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        // Limits the reply to the four fields the SocialUser above reads; the picture URL is taken
        // from the nested picture.data.url.
        parameters.putString("fields", "id,first_name,last_name,picture");
        graphRequest.setParameters(parameters);
        // The request runs asynchronously, so requestCurrentUser returns before onCompleted builds
        // the user.
        graphRequest.executeAsync();
    }

    /**
     * No friend list is fetched for Facebook, so an empty list is sent before the user, the same
     * order VkManager uses; nothing is sent when the listener is null.
     */
    public void notifyUserAuthorised() {
        if (listener != null) {
            listener.onFriendsLoaded(Collections.<String>emptyList());
            listener.onSocialUserReady(user);
        }
    }
}
