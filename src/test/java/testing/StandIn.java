package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import server.StandInServer;

/** Starts the stand-in of the game's server for the app under test, and lets the app's work run. */
public final class StandIn {

    private static StandInServer server;

    /** The app's singletons, dropped before each start as a new process would have none. */
    private static final String[] SINGLETONS = {"app.home.AppState", "app.home.SetsLoader", "app.home.InfoSync",
            "app.home.SkanwordCache", "app.alvolia.UserManager", "app.alvolia.TutorialManager", "app.alvolia.SkanwordSetManager",
            "social.SocialNetworkManager", "app.keyboard2.GameSession", "board.KeyboardPanel", "app.billing.ShopManager",
            "app.ads.ReleaseVersionChecker", "talnetia.alvolia_fan.modules.ClassSerializable.UserUpdatesManager",
            "talnetia.alvolia_fan.managers.theme.ThemeManager", "score.ScoreManager", "network.ApiClient"};

    /**
     * One server per class loader, on a free loopback port; the app is pointed at it and its
     * singletons start afresh.
     */
    public static synchronized StandInServer start() {
        try {
            // This runs on every start, even when the server is kept, so each test gets new
            // singletons.
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields())
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The server is static, so tests in the same class loader share one server.
        if (server == null) {
            try {
                server = new StandInServer(0, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every start, since ApiClientTest's tearDown clears it.
        System.setProperty("alvolia_fan.base_url", server.baseUrl());
        // the host device's id, which Robolectric leaves unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return server;
    }

    /** Runs the main looper (its clock too) for the given real time, so background requests can answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs 50 ms of looper clock and then sleeps 50 ms of real time, so delayed posts and
            // network answers both come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the settle early and skips the final idle.
                return;
            }
        } while (System.currentTimeMillis() < end);
        // The final idle runs whatever the last sleep let arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
