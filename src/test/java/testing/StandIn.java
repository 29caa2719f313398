package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.IOException;

import server.StandInServer;

/** Starts the stand-in of the game's server for the app under test, and lets the app's work run. */
public final class StandIn {

    private static StandInServer server;

    /** One server per class loader, on a free loopback port; the app is pointed at it. */
    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                server = new StandInServer(0, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("alvolia_fan.base_url", server.baseUrl());
        // the host device's id, which Robolectric leaves unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        return server;
    }

    /** Runs the main looper (its clock too) for the given real time, so background requests can answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
