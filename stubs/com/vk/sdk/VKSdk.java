// Stand-in for the VK SDK 1.x: VKSdk. An authorisation signs in the account given to setAccount (by a
// test or the start command) and reports its new token on the main thread; with no account given the
// access is denied. The account's profile and friends answer the API requests (see VKRequest).
package com.vk.sdk;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.api.VKError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class VKSdk {
    private static VKSdkListener listener;
    private static VKAccessToken accessToken;
    /** The account's profile (id, first_name, last_name, photo_100) and its friends' profiles. */
    public static JSONObject account;
    public static JSONArray friends;

    public static void setAccount(String id, String firstName, String lastName, String photo100, String... friendIds) throws JSONException {
        account = id == null ? null : new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName).put("photo_100", photo100);
        friends = new JSONArray();
        for (String friend : friendIds) friends.put(new JSONObject().put("id", friend));
    }

    /**
     * The app id is ignored.
     */
    public static void initialize(VKSdkListener sdkListener, String appId, VKAccessToken token) {
        listener = sdkListener;
        accessToken = token;
    }

    public static VKAccessToken getAccessToken() {
        return accessToken;
    }

    public static void authorize(String[] scope) {
        authorize(scope, false, false);
    }

    /**
     * Revoke and forceOAuth are ignored, and no login screen opens.
     */
    public static void authorize(String[] scope, boolean revoke, boolean forceOAuth) {
        final JSONObject signingIn = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signingIn == null) {
                    listener.onAccessDenied(new VKError(VKError.VK_API_CANCELED));
                    return;
                }
                accessToken = new VKAccessToken(UUID.randomUUID().toString(), signingIn.optString("id"));
                listener.onReceiveNewToken(accessToken);
            }
        });
    }
}
