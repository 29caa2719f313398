/*
 * Signs in through the VK SDK and builds a SocialUser from the users.get reply. init must run
 * first: it starts the SDK with sdkListener and any token saved under sTokenKey, and that listener
 * starts the profile request when a new or saved token arrives. login opens the SDK authorisation.
 * requestUserProfile then requestFriends run in that order, so onFriendsLoaded, when called, comes
 * before onSocialUserReady, and a failed friends request still delivers the user.
 */
package social;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.dialogs.VKCaptchaDialog;
import com.vk.sdk.util.VKUtil;

import talnetia.alvolia_fan.modules.SocialUser;

import app.keyboard.DateUtils;
import model.SocialNetwork;
import ui.ActivityHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VkManager extends SocialNetworkBase {
    /**
     * Shared preferences key read in init for a previously stored token.
     */
    private static String sTokenKey = "VK_ACCESS_TOKEN";
    /**
     * Only the offline scope is asked for, both in login and when the token expires.
     */
    private static String[] sMyScope = new String[]{
            VKScope.OFFLINE
    };
    private VKSdkListener sdkListener = new VKSdkListener() {
        @Override
        public void onCaptchaError(VKError captchaError) {
            new VKCaptchaDialog(captchaError).show();
        }

        @Override
        public void onTokenExpired(VKAccessToken expiredToken) {
            // An expired token starts a new authorisation with the same scope.
            VKSdk.authorize(sMyScope);
        }

        @Override
        public void onAccessDenied(VKError authorizationError) {
            // Denial reports true, the same value the Facebook cancel uses.
            listener.onAuthoriseFailed(true);
        }

        @Override
        public void onReceiveNewToken(VKAccessToken newToken) {
            // A fresh token and a saved token accepted by the SDK both lead to the profile
            // request.
            requestUserProfile();
        }

        @Override
        public void onAcceptUserToken(VKAccessToken token) {
            requestUserProfile();
        }
    };

    public VkManager() {

    }




    @Override
    public void login(ActivityHost activity) {
        // Hands the host activity to the SDK's UI helper before the authorisation starts.
        VKUIHelper.onCreate(activity);
        VKSdk.authorize(sMyScope, true, false);
        Log.v("VkontakteManager", "authorise  " + "VK");
    }

    @Override
    public void init(SocialNetworkListener listener, Context context) {
        super.init(listener, context);
        VKSdk.initialize(sdkListener, "YOUR_VK_APP_ID", VKAccessToken.tokenFromSharedPreferences(context, sTokenKey));
        String[] fingerprints = VKUtil.getCertificateFingerprint(context, context.getPackageName());
        // Logs the first certificate fingerprint of the package.
        Log.v("VkontakteManager", "initSocialNetworkManager  " + fingerprints[0]);
    }

    @Override
    public void onActivityResult(ActivityHost activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Results are forwarded to the SDK helper, which is where the authorisation screen's
        // answer enters the SDK.
        VKUIHelper.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void logout() {

    }

    @Override
    public void onDestroy() {

    }

    public void requestUserProfile() {
        // Asks users.get for the current user with the extra photo_100 field; the reply is read as
        // {"response":[{...}]}, taking the first element.
        VKRequest request = VKApi.users().get(VKParameters.from(VKApiConst.FIELDS, "photo_100"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                JSONObject profile = null;
                try {
                    profile = response.json.getJSONArray("response").getJSONObject(0);
                    Log.v("VkontakteManager", profile.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or empty response array leaves profile null and reports a failure.
                if (profile != null) {
                    try {
                        String photo_url = null;
                        // getString throws JSONException when a key is absent, so a profile
                        // without photo_100, first_name, last_name or id ends in onAuthoriseFailed
                        // rather than yielding a null value.
                        if (profile.getString("photo_100") != null) {
                            photo_url = profile.getString("photo_100");
                        }

                        // The token string comes from the SDK's current token, and the network
                        // code is "vk" from toCode.
                        user = new SocialUser(DateUtils.currentUnixTime(),
                                VKSdk.getAccessToken().accessToken,
                                toCode(SocialNetwork.SOCIAL_NETWORK_VK),
                                profile.getString("first_name"),
                                profile.getString("last_name"),
                                profile.getString("id"),
                                photo_url);

                        // The user is handed over only later, in the callback of requestFriends.
                        requestFriends();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onAuthoriseFailed(false);
                    }
                } else {
                    listener.onAuthoriseFailed(false);
                }
            }

            @Override
            public void onError(VKError error) {
                // An error or a failed attempt reports a failure with false.
                listener.onAuthoriseFailed(false);
            }
            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                listener.onAuthoriseFailed(false);
            }
        });
    }

    /**
     * Fetches the friend list. Whatever happens, the user built in requestUserProfile is passed
     * on; friend ids are passed only when every item parses.
     */
    public void requestFriends() {
        VKRequest request = VKApi.friends().get(VKParameters.from(VKApiConst.FIELDS, "photo_100"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                JSONArray array = null;
                try {
                    // The reply is {"response":{"count":n,"items":[...]}}.
                    array = response.json.getJSONObject("response").getJSONArray("items");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (array != null) {
                    try {
                        List<String> friends = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObjRes = array.getJSONObject(i);
                            // Collects each friend's id as a string; one item without an id throws
                            // and drops the whole list.
                            friends.add(jsonObjRes.getString("id"));
                        }
                        listener.onFriendsLoaded(friends);
                        listener.onSocialUserReady(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSocialUserReady(user);
                    }
                } else {
                    listener.onSocialUserReady(user);
                }
            }

            @Override
            public void onError(VKError error) {
                // Errors only lose the friend list; the sign-in goes on with the user.
                listener.onSocialUserReady(user);

            }
            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                listener.onSocialUserReady(user);
            }
        });


    }
}
