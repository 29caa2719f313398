/*
 * Process-wide state for the home info sync. requestInfo sends an "info" request built from the
 * current user's hints and current week score. InfoCallback, ParseInfoTask and
 * ScoreUpdateTransaction then write the parsed data, the recorded week score and the updated flag
 * back here. setClient must be called before a response arrives, because those callbacks reach the
 * client's main activity for the UI thread, toasts and the database.
 */
package app.home;

import talnetia.alvolia_fan.modules.GetInfoData;
import talnetia.alvolia_fan.modules.UserObject;

import callbacks.ResultCallback;

import java.util.ArrayList;

import app.alvolia.UserManager;
import ui.fragment.BaseFragment;
import network.ApiClient;
import network.BasicParam;
import network.RequestParam;

public class InfoSync {

    public static InfoSync instance;
    public BaseFragment client;
    private GetInfoData info;
    boolean updated = false;
    private int weekScore;

    public static synchronized InfoSync getInstance() {
        if (instance == null) {
            instance = new InfoSync();
        }
        return instance;
    }

    /**
     * True only when the user's week score is positive and differs from the one recorded at the
     * last parsed response; for example, recorded 50 and user now at 70 gives true. Any exception,
     * such as a missing user, yields false.
     */
    public boolean hasNewScore(){
        try {
            UserObject userObject = UserManager.getInstance().getUserObject();
            if (userObject.getWeekUserScore() > 0 && (getWeekScore() != userObject.getWeekUserScore())){
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public InfoSync setClient(BaseFragment client) {
        this.client = client;
        return instance;
    }

    /**
     * The three hash parameters are sent empty. The callback later receives "1" when a response
     * was parsed and stored, or an empty string otherwise.
     */
    public void requestInfo(final ResultCallback callback) {
        ArrayList<RequestParam> param = new ArrayList<>();
        param.add(new BasicParam("mask", String.valueOf(4)));
        param.add(new BasicParam("news_hash", ""));
        param.add(new BasicParam("shop_hash", ""));
        param.add(new BasicParam("rating_hash", ""));
        UserObject userObject = UserManager.getInstance().getUserObject();
        param.add(new BasicParam("hnt", String.valueOf(userObject.getHints())));
        param.add(new BasicParam("cusw", String.valueOf(userObject.getWeekUserCurScore())));
        param.add(new BasicParam("vcode", String.valueOf(113)));
        param.add(new BasicParam("ver_c", String.valueOf(113)));
        ApiClient.getInstance().sendSimpleRequest("info",param,new InfoCallback(this, callback, userObject));
    }

    public BaseFragment getClient() {
        return client;
    }

    public GetInfoData getInfo() {
        return info;
    }

    public boolean isUpdated() {
        return updated;
    }

    public int getWeekScore() {
        return weekScore;
    }

    public void setInfo(GetInfoData info) {
        this.info = info;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setWeekScore(int weekScore) {
        this.weekScore = weekScore;
    }
}
