/*
 * Receives the reply to the user_info request and posts it to the UI thread: a body goes to
 * BindDataRunnable and any HTTP error to ErrorToastRunnable.
 */
package social;

import talnetia.alvolia_fan.activity.MainActivity;

import network.ApiClient;

class ServerCallback implements ApiClient.ResponseCallback {
    final SocialAuthorisedTask task;

    ServerCallback(SocialAuthorisedTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String responseData) {
        MainActivity.getInstance().runOnUiThread(new BindDataRunnable(this, responseData));
    }

    @Override
    public void onError(int httpCode, String error) {
        MainActivity.getInstance().runOnUiThread(new ErrorToastRunnable(this));
    }
}
