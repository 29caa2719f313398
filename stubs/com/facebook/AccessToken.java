// Stand-in for the Facebook SDK: AccessToken, the token of the signed-in account (valid 60 days).
package com.facebook;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AccessToken {
    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new ArrayList<>();
    /**
     * A random UUID, not a token the Graph API would accept.
     */
    private final String token = UUID.randomUUID().toString();
    private final long expires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
    /** The account's profile, as the Graph API returns it for "me". */
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : new ArrayList<>(trackers)) tracker.onCurrentAccessTokenChanged(old, token);
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expires;
    }
}
