package social;

import android.content.Context;

import ui.ActivityHost;

/**
 * Does not log in: there is no OK SDK, so login reports a failure. init only sets authorised, and
 * the other methods do nothing.
 */
public class OkManager extends SocialNetworkBase {
    @Override
    public void logout() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void login(ActivityHost activity) {
        listener.onAuthoriseFailed(false);
    }

    @Override
    public void init(SocialNetworkListener listener, Context context) {
        super.init(listener, context);
        authorised = true;
    }
}
