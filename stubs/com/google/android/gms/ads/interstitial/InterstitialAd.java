// Stand-in for Google Mobile Ads: InterstitialAd. An ad loads (on the main thread, as the SDK reports)
// and shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) callback.onAdFailedToLoad(new LoadAdError("no ad unit id"));
                else callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    /**
     * Empty body: no ad appears and no callback fires.
     */
    public void show(Activity activity) {
    }
}
