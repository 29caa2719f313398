package auth;

import android.app.Activity;

import app.alvolia.UserManager;
import talnetia.alvolia_fan.modules.UserAuth;

/**
 * Tells whether the player holds a server account: a user id and an auth key from login.
 */
public class AuthManager {

    private static AuthManager instance;

    public static synchronized AuthManager getInstance() {
        if (instance == null) instance = new AuthManager();
        return instance;
    }

    /** The stored auth itself is restored by UserManager.updateUser right after this. */
    public void init(Activity activity) {
    }

    public boolean isLoggedIn() {
        UserAuth auth = UserManager.getInstance().getUserAuth();
        // Needs a positive user id and a non-empty auth key. No stored auth counts as logged out.
        return auth != null && auth.getUserID() > 0 && !auth.getAuthKey().isEmpty();
    }
}
