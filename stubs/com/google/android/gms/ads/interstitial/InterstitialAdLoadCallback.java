// Stand-in for Google Mobile Ads: InterstitialAdLoadCallback, told when an interstitial loads or fails to.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {}
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
