/*
 * Posted to the UI thread when the info request fails, it shows a long error toast on the client
 * fragment's main activity.
 */
package app.home;

import android.widget.Toast;

class ErrorToastTask implements Runnable {

    final InfoCallback infoCallback;

    ErrorToastTask(InfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    @Override
    public void run() {
        Toast.makeText(infoCallback.infoSync.getClient().getMainActivity(),"Error try later",Toast.LENGTH_LONG).show();
    }
}
