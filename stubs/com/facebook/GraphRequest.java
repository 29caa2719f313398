// Stand-in for the Facebook SDK: GraphRequest for "me". It answers, on the main thread as the SDK
// does, with the requested fields of the token's account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a "me" request with no network call. On the main looper it copies the requested fields
 * (by default "id") from the token's stored profile, unlike the SDK, which fetches them from the
 * Graph API.
 */
public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                if (token != null && !token.isExpired()) {
                    try {
                        me = new JSONObject();
                        for (String field : parameters.getString("fields", "id").split(","))
                            if (token.profile.has(field)) me.put(field, token.profile.get(field));
                    } catch (JSONException e) {
                        me = null;
                    }
                }
                callback.onCompleted(me, new GraphResponse(me == null ? null : me.toString()));
            }
        });
    }
}
