// Stand-in for the ad network's user-consent form (Google UMP): no consent form exists here, so a
// request asks nothing and ads stay non-personalised.
package app.alvolia;

import android.app.Activity;

public class ConsentManager {

    private static ConsentManager instance;

    public static synchronized ConsentManager getInstance() {
        if (instance == null) instance = new ConsentManager();
        return instance;
    }

    public void requestConsent(Activity activity) {
    }
}
