// Stand-in for the store's in-app review flow (Play In-App Review).
package app.alvolia;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.debug.Logger;

/** There is no store here, so a review request is only logged and the player stays where they are. */
public class AppRater {

    private static AppRater instance;

    public static synchronized AppRater getInstance() {
        if (instance == null) instance = new AppRater();
        return instance;
    }

    public void requestInAppReview(Activity activity) {
        Logger.logDebug("AppRater", "in-app review requested from " + activity);
    }

    public void requestInAppReview(Fragment fragment) {
        requestInAppReview(fragment.getActivity());
    }
}
