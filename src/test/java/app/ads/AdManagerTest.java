/*
 * Runs MainActivity under Robolectric and checks two start-up behaviors of the ad manager. The
 * first test serves a copy of the stub data whose server.json "code" is raised from 113 to 114 and
 * points the app at that server. It expects the release dialog with one link row, a view intent
 * from its button, and the dialog again after recreation. The second test cuts connectivity during
 * the first rewarded load and checks that a later load succeeds once the network returns.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import server.StandInServer;
import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/** The ad manager's start: the daily release-version check, and rewarded videos that keep loading. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void theDaysFirstStartShowsANewerVersionWithItsLinkRowsAlsoAfterRecreation() throws Exception {
        StandIn.start();
        File data = Files.createTempDirectory("newer").toFile();
        // sets.json is copied unchanged so the server has the rest of its data; only server.json
        // differs.
        Files.copy(new File("stubs/server/data/sets.json").toPath(), new File(data, "sets.json").toPath());
        Files.writeString(new File(data, "server.json").toPath(),
                Files.readString(new File("stubs/server/data/server.json").toPath()).replace("\"code\": 113", "\"code\": 114"));
        StandInServer newer = new StandInServer(0, data);
        // The property is set before the activity is built so the start-up check uses this server.
        System.setProperty("alvolia_fan.base_url", newer.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Gives the start-up check time to finish before the test looks for the dialog.
        StandIn.settle(1500);

        // get() on the Optional throws when no dialog fragment exists, which fails the test.
        View dialog = activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReleaseVersionChecker.ReleaseVersionDialog).findFirst().get().getView();
        assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Only the first link row is shown; the second stays hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bodyUrl1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bodyUrl2).getVisibility());
        assertEquals("Google Play", ((TextView) dialog.findViewById(R.id.textViewUrl1)).getText().toString());
        dialog.findViewById(R.id.buttonUrl1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=talnetia.alvolia_fan", opened.getDataString());

        // Recreation builds a new activity, so the dialog is looked up again in the new fragment
        // manager to prove that it comes back.
        controller.recreate();
        StandIn.settle(500);
        dialog = controller.get().getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReleaseVersionChecker.ReleaseVersionDialog).findFirst().get().getView();
        assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        newer.stop();
    }

    @Test
    public void aRewardedLoadThatFindsTheDeviceOfflineLetsALaterOneLoad() {
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the test can restore the same network later.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the start-up load runs offline and gives up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Right after the network returns nothing has loaded yet. The next eight seconds of idle
        // time must let a later attempt load a video.
        assertFalse(AppMain.getAdManager().isRewardReady(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(AppMain.getAdManager().isRewardReady(activity));
    }
}
