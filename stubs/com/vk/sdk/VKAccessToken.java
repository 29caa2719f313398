// Stand-in for the VK SDK 1.x: VKAccessToken, a token and its user id ("access_token=..&user_id=.." when stored).
package com.vk.sdk;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

public class VKAccessToken {
    public String accessToken;
    public String userId;

    public VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public static VKAccessToken tokenFromSharedPreferences(Context context, String key) {
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (stored == null) return null;
        Uri values = Uri.parse("?" + stored);
        return new VKAccessToken(values.getQueryParameter("access_token"), values.getQueryParameter("user_id"));
    }
}
