/*
 * Turns an alarm broadcast into a notification that opens MainActivity when tapped. onReceive
 * stops early if the user_notifications setting is off. Otherwise it reads the id, title, message
 * and image id from the extras, creates a per-id channel on Android O and later, and posts under
 * that id.
 */
package talnetia.alvolia_fan.managers.notif;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;

import app.alvolia.SettingsPrefs;

import app.debug.Logger;

public class
AlarmBrodcast extends BroadcastReceiver  {


    /**
     * Overwritten from the extras on each onReceive and used as both the pending-intent request
     * code and the notify id.
     */
    int NOTIFICATION_ID = 1;
    String CHANNEL_ID = "notify_001"; // The id of the channel.
    String DEFAULT_CHANNEL_ID = "notify_001"; // The id of the channel.
    String channelName = "channel SFan";

    /**
     * Returns null for resource 0 or when decoding throws, and the caller then skips the large
     * icon.
     */
    private Bitmap loadBitmap(Context context, int imageResource) {
        Bitmap bm = null;
        if (imageResource == 0)
            return null;
        try {
            bm = BitmapFactory.decodeResource(context.getResources(), imageResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        // Settings must be initialised before getBoolean; a missing setting counts as enabled.
        SettingsPrefs.initSettings(context);
        if(!SettingsPrefs.getBoolean("user_notifications", true))
            return;
        Bundle extra = intent.getExtras();
        // The intent must carry extras; a missing id reads as 0.
        NOTIFICATION_ID = extra.getInt("EXTRA_NOTIFICATION_ID");
        // Appends the id and stores the result in both fields. On a fresh instance with id 5,
        // notify_001 becomes notify_0015, so each id gets its own channel.
        CHANNEL_ID = DEFAULT_CHANNEL_ID = DEFAULT_CHANNEL_ID+String.valueOf(NOTIFICATION_ID);
        // Concatenating with an empty string turns a missing extra into the text null instead of a
        // null reference.
        String title = "" + extra.getString("EXTRA_NOTIFICATION_TITLE");
        String text = "" +  extra.getString("EXTRA_NOTIFICATION_MESSAGE");
        extra.getString("EXTRA_NOTIFICATION_IMAGE");
        int eventPictureId = extra.getInt("EXTRA_NOTIFICATION_IMAGE_ID", 0);
        Logger.logDebug("AlarmBrodcast", "onReceive title="+title+", NOTIFICATION_ID="+NOTIFICATION_ID);

        Bitmap bitmap = loadBitmap(context, eventPictureId);

        // CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("text", text);
        notificationIntent.putExtra("notificationId", NOTIFICATION_ID);
        // FLAG_IMMUTABLE is required on newer Android; the notification id as request code keeps
        // one pending intent per id, so FLAG_UPDATE_CURRENT replaces only that id's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotifyMgr =  (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_notification_appicon);
        if(bitmap!= null)
            builder.setLargeIcon(bitmap);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setPriority(512);
        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Each notification is posted as the summary of group key_1.
        builder.setGroup("key_1");
        builder.setGroupSummary(true);
        builder.build().flags = Notification.FLAG_GROUP_SUMMARY;


        builder.setContentIntent(contentIntent);

        // Channels exist only from Android O. Creating one whose id already exists does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            mChannel.enableVibration(true);
            mNotifyMgr.createNotificationChannel(mChannel);

            builder.setChannelId( CHANNEL_ID); // Channel ID
            builder.setSmallIcon(R.drawable.ic_notification_appicon);
        }

        Notification notification  = builder.build();


        // Posting again with the same id replaces that id's earlier notification.
        mNotifyMgr.notify(NOTIFICATION_ID, notification);

    }
}
