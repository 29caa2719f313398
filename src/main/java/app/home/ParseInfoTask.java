/*
 * Runs on the UI thread to turn the info JSON into GetInfoData with Gson. It then stores the data
 * in InfoSync, starts the score update transaction and reports "1". A null parse result or any
 * exception, including a missing client, reports an empty string instead.
 */
package app.home;

import com.google.gson.Gson;

import talnetia.alvolia_fan.modules.GetInfoData;

class ParseInfoTask implements Runnable {

    final InfoCallback infoCallback;
    final String json;

    @Override
    public void run() {
        try {
            GetInfoData getInfoData = new Gson().fromJson(json, GetInfoData.class);
            if (getInfoData!=null){
                infoCallback.infoSync.setInfo(getInfoData);
                // This is recorded before the transaction is started, so it holds the week score
                // without the current score folded in.
                infoCallback.infoSync.setWeekScore(infoCallback.userObject.getWeekUserScore());
                infoCallback.infoSync.getClient().getMainActivity().getDatabase().executeTransaction(new ScoreUpdateTransaction(this, getInfoData));
                infoCallback.infoSync.setUpdated(true);
                infoCallback.callback.onResult("1");
            }else{
                infoCallback.callback.onResult("");
            }
        } catch (Exception e) {
            infoCallback.callback.onResult("");
            e.printStackTrace();
        }
    }

    ParseInfoTask(InfoCallback infoCallback, String json) {
        this.infoCallback = infoCallback;
        this.json = json;
    }
}
