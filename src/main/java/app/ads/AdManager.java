/*
 * Shows full-screen interstitial and rewarded ads for one activity, and only the GOOGLE_ADMOB
 * provider actually loads anything; the other AdProvider cases do nothing, except that
 * showRewardedAd under ADCOLONY falls back to the interstitial path. The constructor reads the
 * provider from private preferences. start must then be called to supply the activity and
 * container, run a once-a-day release check and trigger initAd's first loads. The loaded
 * interstitialAd and rewardedAd are kept in fields that the load callbacks fill and the show
 * methods read, so the ready checks report false until an asynchronous load has finished. The
 * rewardLoading flag keeps at most one rewarded load pending at a time.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.debug.Logger;
import app.alvolia.ConnectivityReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdManager {

    /**
     * Set only by start. initAd and loadInterstitialAd do nothing while it is null, but
     * isRewardReady loads with its own activity argument instead.
     */
    Activity activity;

    SharedPreferences prefs;

    /**
     * showInterstitialAd calls this just before an interstitial is shown, not when the user closes
     * it.
     */
    AdCompletionListener closeListener;

    public ViewGroup container;

    /**
     * When true, most entry points return at once; isInterstitialReady still reports whatever
     * interstitial is already held.
     */
    boolean disabled = false;

    AdProvider adType = AdProvider.HUAWEI_ADS;

    boolean loadingInterstitial = false;
    /**
     * True from a loadRewardedAd call until its delayed task either finds nothing to load or the
     * load it starts ends in onAdLoaded, onAdFailedToLoad or an exception. While it is true,
     * further loadRewardedAd calls return at once.
     */
    boolean rewardLoading = false;

    /**
     * Bound to the main looper, so the delayed rewarded load runs on the UI thread whichever
     * thread called loadRewardedAd.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface AdCompletionListener {
        public void onAdFinished();
    }

    /**
     * Reads the provider as an ordinal stored under "adType". With nothing stored, the default 0
     * selects GOOGLE_ADMOB, the first constant, which overwrites the HUAWEI_ADS initializer; a
     * stored number outside 0..2 throws ArrayIndexOutOfBoundsException. The activity is not kept
     * here, since start supplies it.
     */
    public AdManager(Activity adActivity) {
        prefs = adActivity.getSharedPreferences("AdManager", Context.MODE_PRIVATE);
        //load int prefs
        adType = AdProvider.values()[prefs.getInt("adType", 0)];
    }

    /**
     * Starts a load when no ad is held, but InterstitialAd.load reports back asynchronously, so
     * this call still returns false and a later call sees the ad once onAdLoaded has stored it.
     * The load goes through loadInterstitialAd, so it counts toward that method's request limit
     * and needs start to have set the activity.
     */
    public boolean isInterstitialReady() {
        if (interstitialAd==null) {
            loadInterstitialAd();
        }
        return (interstitialAd!=null);
    }

    /**
     * Under GOOGLE_ADMOB, empties the container and requests an interstitial when none is held,
     * then a rewarded ad through loadRewardedAd's delayed path. start calls it once the activity
     * is set; without an activity the case breaks before doing anything.
     */
    public void initAd() {
        Log.d("AdManager", "initAd");

        if (disabled) return;

        switch (adType)
        {
            case HUAWEI_ADS:

                break;

            case ADCOLONY:

                break;

            case GOOGLE_ADMOB:

                if (activity == null) break;
                if (container != null) {
                    // Views left in the container from an earlier start are removed before new
                    // loads begin.
                    container.removeAllViews();
                    if (activity == null) {

                        Log.d("AdManager", "start");
                    }
                }
                //interstitial
                if (interstitialAd==null) {
                    // InterstitialAd.load is given this activity as its context, so a finishing
                    // one is skipped.
                    if ((activity!=null)&&(!activity.isFinishing())) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, adType.getInterstitialId(), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(InterstitialAd ad) {
                                        interstitialAd = ad;
                                        Log.i("AdManager", "onAdLoaded");
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // Handle the error
                                        Log.i("AdManager", loadAdError.getMessage());
                                        interstitialAd = null;
                                    }
                                });
                    }
                }

                //reward
                loadRewardedAd(activity);

                break;

        }
    }

    /**
     * Takes no activity, so it can run before start. Under GOOGLE_ADMOB it only applies a default
     * RequestConfiguration, and any exception is logged rather than thrown.
     */
    public void initApp(Context context) {
        Log.d("AdManager", "initApp");

        if (disabled) return;

        switch (adType)
        {
            case HUAWEI_ADS:

                break;

            case ADCOLONY:

                break;

            case GOOGLE_ADMOB:

                try {
                    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
                } catch(Exception e) {
                    Logger.logDebug("AdManager", "initApp error=" + e);
                }

                break;
        }
    }

    // есть ли возможность показать реклама за просмотр?
    public boolean isRewardReady(Activity activity) {
        // As with isInterstitialReady, a missing ad starts a load but the answer stays false on
        // that call: loadRewardedAd waits 7 seconds before requesting, and the request then
        // completes asynchronously.
        if (disabled) return false;
        boolean returnValue = false;

        switch (adType)
        {
            case HUAWEI_ADS:

                break;

            case ADCOLONY:

                break;

            case GOOGLE_ADMOB:

                if (rewardedAd == null) {
                    try {
                        // Passes the argument rather than the activity field, so this path can
                        // load before start has run.
                        loadRewardedAd(activity);
                    } catch (Exception e) {
                        Logger.logError(e, "AdManager", "isLoadRewardedVideoAd() -> loadRewardAd() error = " + e);
                    }
                }

                if (rewardedAd!=null) {
                    returnValue = true;
                }

                break;
        }

        return returnValue;
    }

    // подготовка рекламы
    public void loadInterstitialAd() {
        Log.d("AdManager", "loadInterstitialAd");

        if (disabled) return;

        switch (adType)
        {
            case HUAWEI_ADS:

                break;

            case ADCOLONY:
                break;

            case GOOGLE_ADMOB:

                // This reload path also requests again after a failed load; initAd does the first
                // load. At most 25 requests are made per AdManager instance, and loadAttempts is
                // never reset.
                if ((loadAttempts < maxLoadAttempts)&&(activity!=null)) {
                    if (ConnectivityReceiver.getInstance().isConnected()) {
                        try {
                            // Counted before the request is made, so a request that later fails,
                            // or throws here, still uses one of the allowed attempts. A missing
                            // activity or no connection returns without counting.
                            loadAttempts++;

                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(activity, adType.getInterstitialId(), adRequest,
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd ad) {
                                            // Replaces any ad already held, including one that
                                            // showInterstitialAd has already shown.
                                            interstitialAd = ad;
                                            Logger.logDebug("AdManager", "onAdLoaded");
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Handle the error
                                            Logger.logDebug("AdManager", loadAdError.getMessage());
                                            // Any ad held before this request is dropped as well,
                                            // so isInterstitialReady and showInterstitialAd then
                                            // see none.
                                            interstitialAd = null;
                                        }
                                    });


                        } catch (Exception e) {
                            Logger.logWarning("AdManager", "loadInterstitialAd e: " + e);
                        }
                    }
                }
                break;
        }
    }

    // показать рекламу
    public boolean showInterstitialAd(Activity activity) {
        Log.d("AdManager", "openAD");

        // Returns false on every path, whether or not an ad was shown.
        if (disabled) return false;

        try {
            switch (adType)
            {
                case HUAWEI_ADS:
                    break;

                case ADCOLONY:
                    break;

                case GOOGLE_ADMOB:
                    try {
                        // Needs both a loaded ad and an activity; otherwise it only asks for a new
                        // ad, which shows nothing now.
                        if ((interstitialAd!=null)&&(activity!=null)) {
                            // The listener is notified before show is called, not when the user
                            // closes the ad.
                            if (closeListener!=null) closeListener.onAdFinished();
                            interstitialAd.show(activity);
                            // The current interstitialAd is not cleared after showing. This
                            // reload request later replaces the ad.
                            loadInterstitialAd(); // сразу запрос нового - чтобы был готов
                        } else {
                            loadInterstitialAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
        catch (Exception e) {
            Log.d("AdManager", "ERROR openAD " + e);
        }

        return false;
    }

    // показать рекламу за вознаграждение
    public void showRewardedAd(Activity activity, AdCompletionListener listener) {
        Log.d("AdManager", "openADReward");

        if (disabled) return ;

        switch (adType)
        {
            case HUAWEI_ADS:
                break;

            // Goes through showInterstitialAd, whose ADCOLONY case does nothing, then calls the
            // listener right away without waiting for any ad.
            case ADCOLONY:
                showInterstitialAd(activity);
                if (listener!=null) listener.onAdFinished();
                break;

            case GOOGLE_ADMOB:

                // Unlike the interstitial path, a missing ad here does not start a load;
                // isRewardReady is what starts one.
                if (rewardedAd != null) {
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Logger.logDebug("TAG", "The user earned the reward.");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            // The listener runs only when the SDK reports an earned reward, so
                            // closing the ad early never calls it. The ad itself is cleared in
                            // onAdShowedFullScreenContent, which was set up when it loaded.
                            if (listener != null) listener.onAdFinished();
                        }
                    });
                } else {
                    Logger.logDebug("TAG", "The rewarded ad wasn't ready yet.");
                }

                break;
        }
    }

    /**
     * Must run before the load paths can use the activity field. The release check runs at most
     * once per calendar day: today's date is compared with the one stored under "curDateRV", and
     * when no date is stored the check runs.
     */
    public void start(Activity adActivity, ViewGroup adContainer) {
        Log.d("AdManager", "start");
        if (disabled) return;

        container = adContainer;
        activity = adActivity;

        // Day-month-year text of the device's current date in its default time zone, so a change
        // of day between two start calls makes the strings differ.
        String todayDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        String latestDate = prefs.getString("curDateRV", "");
        // раз в день проверяем и подгружаем версию
        if (!todayDate.equals(latestDate)) {
            // The check runs on ReleaseVersionChecker's executor and may show a dialog over this
            // activity later. The date is saved right away, so a check that fails is not retried
            // until the next day.
            ReleaseVersionChecker.getInstance(activity).checkLatestVersion();
            // save today
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("curDateRV", todayDate);
            editor.apply();
        }
        // initAd runs on every start, after activity and container are set, which its GOOGLE_ADMOB
        // case needs.
        initAd();
    }

    private InterstitialAd interstitialAd;
    final int maxLoadAttempts = 25;
    int loadAttempts = 0;

    /**
     * Schedules one rewarded load on the main thread 7 seconds later. rewardLoading is set before
     * posting, so calls made during those 7 seconds return without queuing another task. The task
     * clears it, sets it again only if it actually starts RewardedAd.load, and every outcome of
     * that load clears it.
     */
    private void loadRewardedAd(Activity activity) {
        if(disabled )
            return;

        if(rewardLoading)
            return;
        rewardLoading = true;
        Logger.logDebug("AdManager", "loadRewardAd");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
        // set again below only while a load is in flight
        rewardLoading = false;
        switch (adType)
        {
            case HUAWEI_ADS:
                break;

            case ADCOLONY:

                break;

            case GOOGLE_ADMOB:
                // Checked when the task runs, after the delay, so an ad stored in the meantime is
                // kept rather than reloaded.
                if (rewardedAd == null) {
                    // Uses the activity passed to loadRewardedAd, captured by the task. A
                    // finishing activity or no connection skips the load with rewardLoading
                    // already false, so a later call can try again.
                    if(activity != null && !activity.isFinishing() && ConnectivityReceiver.getInstance().isConnected()) {
                        try {
                            rewardLoading = true;
                            AdRequest adRequest = new AdRequest.Builder().build();

                            if(adRequest != null)
                            RewardedAd.load(activity, adType.getRewardedId(),
                                    adRequest, new RewardedAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(RewardedAd ad) {
                                            rewardedAd = ad;

                                            rewardLoading = false;
                                            // These callbacks cover one display of this ad.
                                            // onAdShowedFullScreenContent clears the field, so the
                                            // next isRewardReady or initAd call starts a new load.
                                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when ad is dismissed.
                                                    Logger.logDebug("AdManager", "onAdDismissedFullScreenContent Ad was dismissed.");
                                                    rewardLoading = false;
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when ad fails to show.
                                                    Logger.logDebug("AdManager", "onAdShowedFullScreenContent Ad failed to show.");
                                                    rewardLoading = false;
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when ad is shown.
                                                    Logger.logDebug("AdManager", "onAdShowedFullScreenContent Ad was shown.");
                                                    rewardedAd = null;
                                                    rewardLoading = false;
                                                }
                                            });

                                            Logger.logDebug("AdManager", "onAdFailedToLoad");
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            Logger.logDebug("AdManager", "onAdFailedToLoad e=" + loadAdError.getMessage());
                                            rewardedAd = null;
                                            rewardLoading = false;
                                        }
                                    });
                        } catch (Exception e) {
                            Logger.logError(e, "AdManager", "loadRewardAd RewardedAd.load e=" + e);
                            rewardLoading = false;
                        }
                    }
                }

                break;
        }
            }
        }, 7000);
    }

    /**
     * Filled by the rewarded load callback, read by isRewardReady and showRewardedAd, and cleared
     * when the ad is shown or a load fails.
     */
    private RewardedAd rewardedAd;

}
