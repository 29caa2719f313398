// Stand-in for Google Mobile Ads: RewardItem, the amount and type of a rewarded ad's reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
    String getType();
}
