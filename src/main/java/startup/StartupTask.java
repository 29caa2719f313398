package startup;

import android.app.Activity;

import app.ads.AdManager;
import talnetia.alvolia_fan.AppMain;

/**
 * What the main activity sets going once it is created: the app's one ad manager, whose start also
 * runs the daily release-version check.
 */
public class StartupTask {

    private final Activity activity;

    private StartupTask(Activity activity) {
        this.activity = activity;
    }

    public static StartupTask from(Activity activity) {
        return new StartupTask(activity);
    }

    public void run() {
        // An ad manager left by an earlier activity is kept, but start runs on every call, with
        // the new activity.
        if (AppMain.getAdManager() == null) AppMain.setAdManager(new AdManager(activity));
        AppMain.getAdManager().start(activity, null);
    }
}
