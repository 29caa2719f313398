/*
 * Single broadcast receiver for connectivity changes, created and registered by initialize. It
 * keeps the last known state and reports to the activity only when a broadcast shows a different
 * state. unregister detaches it so later broadcasts are dropped.
 */
package app.alvolia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.activity.MainActivity;

/**
 * Follows the device's connectivity and tells the main activity when it changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static ConnectivityReceiver instance;
    private MainActivity activity;
    private boolean connected;

    public static void initialize(MainActivity activity) {
        instance = new ConnectivityReceiver();
        instance.activity = activity;
        // The state is seeded before registering, so the broadcast delivered right after
        // registration only reports a real change.
        instance.connected = instance.isConnected();
        activity.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static ConnectivityReceiver getInstance() {
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppMain.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network; that counts as
        // disconnected.
        return info != null && info.isConnected();
    }

    public void unregister(Context context) {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so calling this twice is harmless.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        // Clearing the activity makes onReceive ignore any broadcast still delivered.
        activity = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity == null) return;
        boolean now = isConnected();
        // Repeated broadcasts with an unchanged state are dropped, so the activity hears each
        // change once.
        if (now == connected) return;
        connected = now;
        activity.showConnectionStatus(now);
    }
}
