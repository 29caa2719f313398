/*
 * Parses the server's answer to the social sign-in request on the UI thread and picks the next
 * step. A bind value of 1 opens the accept screen. Any other parsed value runs the account check.
 * A null or unparsable body, or one that parses to null, ends the sign-in.
 */
package social;

import com.google.gson.Gson;

import app.debug.Logger;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.modules.social.SocialAuthorizationUserData;

class BindDataRunnable implements Runnable {

    final ServerCallback serverCallback;
    final String responseData;

    BindDataRunnable(ServerCallback serverCallback, String responseData) {
        this.serverCallback = serverCallback;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        try {
            // A null body or one that does not parse ends the sign-in; exceptions are only logged.
            if (responseData == null) {
                serverCallback.task.manager.authorised = false;
                return;
            }
            Gson gson = new Gson();
            SocialAuthorizationUserData userData = gson.fromJson(responseData, SocialAuthorizationUserData.class);
            if (userData != null) {
                if (userData.getBind() == 1) {
                    // Both branches return without touching the flag; the accept screen or
                    // checkUserAuth clears it later.
                    serverCallback.task.manager.showAuthorisationAccept(userData, serverCallback.task.user);
                } else {
                    serverCallback.task.manager.authorise(MainActivity.getInstance());
                }
                return;
            }
        } catch (Exception e) {
            Logger.logError(e,"SocialNetworkManager", "loadDataNewsData -> onPostData err=" + e);
        }
        // Reached when Gson yields null (an empty body does that) or an exception was caught;
        // clears the manager's in-progress flag.
        serverCallback.task.manager.authorised = false;
    }
}
