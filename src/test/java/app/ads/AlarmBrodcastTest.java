/*
 * Sends an explicit broadcast to AlarmBrodcast carrying an id, a title and a message. It then
 * drains the main looper so the receiver has run before the shadow NotificationManager is read.
 * With default settings the notification is posted under the sent id, shows the title and text,
 * and opens MainActivity. After "user_notifications" is saved as false, nothing is posted.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.alvolia.SettingsPrefs;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.managers.notif.AlarmBrodcast;

/** The alarm's broadcast posts its notification only while notifications are on. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBrodcastTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records each posted notification, so getNotification and size()
     * reveal what the receiver did.
     */
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private void broadcast() {
        context.sendBroadcast(new Intent(context, AlarmBrodcast.class).putExtra("EXTRA_NOTIFICATION_ID", 5)
                .putExtra("EXTRA_NOTIFICATION_TITLE", "New pack").putExtra("EXTRA_NOTIFICATION_MESSAGE", "Today's skanwords are here"));
        // sendBroadcast only queues delivery; without idling the main looper the receiver would
        // not have run and the checks would find no notification.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postsItsNotificationWhenNotificationsAreOn() {
        broadcast();
        // Id 5 is the value of the EXTRA_NOTIFICATION_ID extra, so the receiver posts under the id
        // it is given.
        Notification n = shadowOf(manager).getNotification(5);
        assertEquals("New pack", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today's skanwords are here", n.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent inside the content PendingIntent names MainActivity as its component,
        // so a tap leads there.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void postsNothingWhenNotificationsAreOff() {
        // Settings are initialised before the flag is written; the other test relies on
        // notifications being on when nothing was saved.
        SettingsPrefs.initSettings(context);
        SettingsPrefs.saveBoolean("user_notifications", false);
        broadcast();
        assertEquals(0, shadowOf(manager).size());
    }
}
