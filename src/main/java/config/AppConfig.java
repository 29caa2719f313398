package config;

import android.app.Activity;

/**
 * The app's start-up configuration, read once the user is loaded. The defaults of the classes it
 * would configure already hold, so there is nothing more to set.
 */
public class AppConfig {

    /**
     * Does nothing, so callers may call it at any point.
     */
    public static void init(Activity activity) {
    }
}
