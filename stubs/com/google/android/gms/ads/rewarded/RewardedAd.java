// Stand-in for Google Mobile Ads: RewardedAd. An ad loads (on the main thread, as the SDK reports),
// shows nothing, and grants one reward of type "reward" when shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) callback.onAdFailedToLoad(new LoadAdError("no ad unit id"));
                else callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /**
     * Calls showed, reward and dismissed at once with no UI and a fixed reward of 1 "reward"; the
     * SDK waits for the user and uses the ad unit's reward.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback cb = contentCallback != null ? contentCallback : new FullScreenContentCallback() {};
        if (shown) {
            cb.onAdFailedToShowFullScreenContent(new AdError("the ad was already shown"));
            return;
        }
        shown = true;
        cb.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {
            public int getAmount() { return 1; }
            public String getType() { return "reward"; }
        });
        cb.onAdDismissedFullScreenContent();
    }
}
