package social;

import android.widget.Toast;

import talnetia.alvolia_fan.activity.MainActivity;

/**
 * Shows a fixed error toast for any HTTP failure and ends the sign-in; the code and message are
 * not used.
 */
class ErrorToastRunnable implements Runnable {

    final ServerCallback serverCallback;

    ErrorToastRunnable(ServerCallback serverCallback) {
        this.serverCallback = serverCallback;
    }

    @Override
    public void run() {
        serverCallback.task.manager.authorised = false;
        Toast.makeText(MainActivity.getInstance(), "Error try later", Toast.LENGTH_LONG).show();
    }
}
