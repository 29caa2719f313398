/*
 * Runs on the UI thread once a social user is ready. When the app already has a logged-in account,
 * it sends that user's social id and the account's hint count to the server as user_info, and the
 * reply goes through ServerCallback. Without an account it goes straight to the manager's account
 * check.
 */
package social;

import android.util.Base64;

import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.modules.SocialUser;

import app.debug.Logger;
import app.alvolia.SettingsPrefs;
import app.alvolia.UserManager;
import network.ApiClient;
import network.BasicParam;
import network.RequestParam;

import java.net.URLDecoder;
import java.util.ArrayList;

class SocialAuthorisedTask implements Runnable {
    final SocialNetworkManager manager;
    final SocialUser user;

    SocialAuthorisedTask(SocialNetworkManager manager, SocialUser user) {
        this.manager = manager;
        this.user = user;
    }

    @Override
    public void run() {
        ArrayList<RequestParam> params = new ArrayList<>();
        Logger.logDebug("SocialNetworkManager", "socialNetworkAuthorised execute");
        Logger.logDebug("SocialNetworkManager", "getSocialId=" + user.getSocialId());
        Logger.logDebug("SocialNetworkManager", "getUid=" + user.getUid());
        // Joins the two values with a hyphen, so "a" and "b" give "a-b".
        String socid = user.getSocialId() + "-" + user.getUid();
        params.add(new BasicParam("social_id", socid));

        try {
            if (UserManager.getInstance().getUserAuth() != null) {
                SettingsPrefs.saveString("referrer", URLDecoder.decode(String.valueOf(UserManager.getInstance().getUserObject().getId()), "UTF-8"));
                // Flag 0 is Base64.DEFAULT, which ends the text with a newline: 5 hints give
                // "NQ==" plus a newline.
                params.add(new BasicParam("hnt",  Base64.encodeToString(String.valueOf(UserManager.getInstance().getUserObject().getHints()).getBytes(), 0)));
                ApiClient.getInstance().sendSimpleRequest("user_info", params, new ServerCallback(this));
            } else {
                manager.authorise(MainActivity.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as one from reading the account, ends the sign-in without a
            // toast.
            manager.authorised = false;
        }
    }
}
