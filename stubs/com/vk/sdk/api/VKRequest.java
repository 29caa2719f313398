// Stand-in for the VK SDK 1.x: VKRequest. users.get and friends.get answer, on the main thread as the
// SDK does, in the VK API's shapes from the signed-in account of VKSdk; without a token the request fails.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {
    private final String method;

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {}
        public void onError(VKError error) {}
        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {}
    }

    /**
     * Parameters are dropped, so fields never narrow the answer as the VK API would.
     */
    VKRequest(String method, VKParameters parameters) {
        this.method = method;
    }

    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (VKSdk.getAccessToken() == null || VKSdk.account == null) {
                    listener.onError(new VKError(VKError.VK_API_ERROR));
                    return;
                }
                VKResponse response = new VKResponse();
                try {
                    response.json = new JSONObject().put("response", method.equals("users.get") ? new JSONArray().put(VKSdk.account)
                            : new JSONObject().put("count", VKSdk.friends.length()).put("items", VKSdk.friends));
                } catch (JSONException e) {
                    listener.onError(new VKError(VKError.VK_API_ERROR));
                    return;
                }
                listener.onComplete(response);
            }
        });
    }
}
