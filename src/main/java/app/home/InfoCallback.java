/*
 * Handles the response to the info request that InfoSync sends. A non-null body goes to
 * ParseInfoTask on the UI thread, and a null body answers the caller with an empty string on the
 * calling thread. An error posts ErrorToastTask.
 */
package app.home;

import talnetia.alvolia_fan.modules.UserObject;

import callbacks.ResultCallback;

import network.ApiClient;

class InfoCallback implements ApiClient.ResponseCallback {

    final InfoSync infoSync;
    final ResultCallback callback;
    final UserObject userObject;

    @Override
    public void onSuccess(String data) {
        if (data == null){
            callback.onResult("");
            return;
        }
        infoSync.getClient().getMainActivity().runOnUiThread(new ParseInfoTask(this, data));
    }

    InfoCallback(InfoSync infoSync, ResultCallback callback, UserObject userObject) {
        this.infoSync = infoSync;
        this.callback = callback;
        this.userObject = userObject;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
                // Only the toast is shown; the result callback is not called on this path.
                infoSync.getClient().getMainActivity().runOnUiThread(new ErrorToastTask(this));
    }


}
