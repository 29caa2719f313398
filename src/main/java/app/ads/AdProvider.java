/*
 * Holds the app, interstitial, banner and rewarded ad unit ids for each provider AdManager can
 * select; AdManager reads getInterstitialId and getRewardedId. AdManager picks the constant by a
 * saved ordinal, so reordering the constants changes which provider a saved setting selects.
 */
package app.ads;

public enum AdProvider {

    GOOGLE_ADMOB("YOUR_ADMOB_APP_ID", "YOUR_INTERSTITIAL_AD_UNIT_ID", "YOUR_BANNER_AD_UNIT_ID","YOUR_REWARDED_AD_UNIT_ID"),
    HUAWEI_ADS("","","",""),
    ADCOLONY("","","","");

    public String appId;
    public String interstitialId;
    public String bannerId;
    public String rewardedId;

    private final String keyOne = "testb4znbuh3n2";
    private final String keyTwo = "testw6vs28auh3";
    private final String keyThree = "YOUR_ZONE_ID";


    public String getInterstitialId() {
        return interstitialId;
    }

    public String getRewardedId() {
        return rewardedId;
    }

    AdProvider(String appId, String interstitialId,String bannerId, String rewardedId) {
        this.appId = appId;
        this.interstitialId = interstitialId;
        this.bannerId = bannerId;
        this.rewardedId = rewardedId;
    }
}
