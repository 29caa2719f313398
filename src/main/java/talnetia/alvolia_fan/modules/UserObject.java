/*
 * Holds the user profile as a Realm object that Gson fills from server JSON, with each
 * SerializedName giving the JSON key for its field. Besides plain field access, it works out the
 * VIP time left from vip and updatedTime and falls back from id to user_id. It keeps the first
 * name in the user shared preferences instead of a field, and shows hints as a fixed symbol for
 * premium users. The realmGet$ and realmSet$ methods read and write the same fields as the
 * ordinary getters and setters, so both paths see one state.
 */
package talnetia.alvolia_fan.modules;

import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import app.alvolia.UserManager;

import app.premium.PremiumManager;

import io.realm.RealmObject;

import java.io.Serializable;

import app.keyboard.DateUtils;

public class UserObject extends RealmObject implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("user_id")
    public int user_id;

    @SerializedName("hints")
    public int hints;

    @SerializedName("avatar_url")
    public String avatar_url;

    /**
     * Without SerializedName, Gson matches this field by its own name. It holds the VIP time left
     * as of updatedTime, which lastVip counts down.
     */
    public long vip;

    @SerializedName("week_userscore")
    public int weekUserScore;

    /**
     * Matched in JSON by its field name, unlike weekUserScore, which reads week_userscore.
     */
    public int weekUserCurScore;

    @SerializedName("vip_id")
    public String vipId;

    @SerializedName("show_hints_video_offer")
    public boolean showHintsVideoOffer;
    @SerializedName("hint_video_count")
    public int hintsForVideo;
    @SerializedName("ads_off")
    public boolean adsOff;
    @SerializedName("cross_save")
    public String scanwordsProgress;
    @SerializedName("cross_user_place")
    public int placeScanwords;
    @SerializedName("cross_user_score")
    public int scoreScanwords;
    @SerializedName("cross_save_hash")
    public String scanwordsProgressHash;
    @SerializedName("updated_time")
    public long updatedTime;
    @SerializedName("appinstallids")
    public String appinstallids;

    /**
     * Leaves every number at 0, and adsOff and showHintsVideoOffer at false. vipId,
     * scanwordsProgress, scanwordsProgressHash and appinstallids start empty rather than null,
     * while avatar_url, not assigned here, stays null.
     */
    public UserObject() {
        id = 0;
        hints = 100;
        id = 0;
        updatedTime = 0;
        hints = 0;
        adsOff = false;
        vipId = "";
        vip = 0;
        scoreScanwords = 0;
        weekUserScore = 0;
        scanwordsProgress = "";
        placeScanwords = 0;
        showHintsVideoOffer = false;
        scanwordsProgressHash = "";
        updatedTime = 0;
        hintsForVideo = 0;
        appinstallids = "";
    }

    /**
     * An id of 0 falls back to a positive user_id: id 0 with user_id 17 gives 17, id 5 gives 5
     * whatever user_id is, and both 0 give 0.
     */
    public int getId() {
        if (id == 0 && getUserId() > 0) {
            return getUserId();
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return user_id;
    }

    public int getHints() {
        return hints;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public long getVip() {
        return vip;
    }

    /**
     * vip is the VIP time left when updatedTime was taken, so the time passed since then is
     * subtracted; e.g. vip 3600, updatedTime 1000 and now 1600 give 3000. With updatedTime still 0
     * the whole current time is subtracted.
     */
    public long lastVip() {
        return vip - (DateUtils.currentUnixTime() - updatedTime);
    }

    /**
     * VIP ends as soon as the time left reaches 0, not after it.
     */
    public boolean isVip() {
        return  lastVip() > 0;
    }

    public int getWeekUserScore() {
        return weekUserScore;
    }

    public int getWeekUserCurScore() {
        return weekUserCurScore;
    }

    /**
     * The name lives in the user shared preferences, not in this object, so Realm and Gson never
     * carry it. An empty stored value counts as none and gives id followed by user_id, e.g. id17;
     * user_id 0 gives id0 even when id is set.
     */
    public String getFirstName() {
        String first_name = UserManager.getInstance().getUserPrefs().getString("user_first_name", "");

        if (!"".equals(first_name)) {
            return first_name;
        } else {
            return "id"+ String.valueOf(getUserId());
        }
    }

    /**
     * commit writes the preferences synchronously before returning.
     */
    public void setFirstName(String first_name) {
        SharedPreferences.Editor editor = UserManager.getInstance().getUserPrefsEditor();
        editor.putString("user_first_name", first_name);
        editor.commit();
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatar_url = avatarUrl;
    }

    public void setVip(long vip) {
        this.vip = vip;
    }

    public void setWeekUserScore(int weekUserScore) {
        this.weekUserScore = weekUserScore;
    }

    public void setWeekUserCurScore(int weekUserCurScore) {
        this.weekUserCurScore = weekUserCurScore;
    }

    public boolean isShowHintsVideoOffer() {
        return showHintsVideoOffer;
    }

    public void setShowHintsVideoOffer(boolean showHintsVideoOffer) {
        this.showHintsVideoOffer = showHintsVideoOffer;
    }

    public int getHintsForVideoCount() {
        return hintsForVideo;
    }

    /**
     * Premium users get a fixed symbol instead of the stored count, so the text is not always a
     * number and must not be parsed as one.
     */
    public String getHintsCurrent() {
        if (PremiumManager.getInstance().isPremium()) {
            return "\u221E";
        } else {
            return String.valueOf(getHints());
        }
    }

    public void setHintsForVideoCount(int hintsForVideoCount) {
        this.hintsForVideo = hintsForVideoCount;
    }

    public boolean isAdsOff() {
        return adsOff;
    }

    public void setAdsOff(boolean adsOff) {
        this.adsOff = adsOff;
    }

    public String getScanwordsProgress() {
        return scanwordsProgress;
    }

    public void setScanwordsProgress(String scanwordsProgress) {
        this.scanwordsProgress = scanwordsProgress;
    }

    public int getScoreScanwords() {
        return  scoreScanwords;
    }

    public void setScoreScanwords(int scoreScanwords) {
        this.scoreScanwords=scoreScanwords;
    }

    public int getPlaceScanwords() {
        return placeScanwords;
    }
    public void setPlaceScanwords(int placeScanwords) {
        this.placeScanwords=placeScanwords;
    }
    public String getScanwordsProgressHash() {
        return scanwordsProgressHash;
    }

    public void setScanwordsProgressHash(String curentScanwordsSyncHash) {
        this.scanwordsProgressHash = curentScanwordsSyncHash;
    }

    /**
     * updatedTime is the point lastVip measures elapsed time from, so changing it without vip
     * shifts the VIP time left.
     */
    public long getUpdatedTime() { return updatedTime;  }

    public void setUpdatedTime(long updatedTime) { this.updatedTime = updatedTime; }

    public String getAppInstallIds() { return appinstallids; }

    public void setAppInstallIds(String appinstallids) { this.appinstallids = appinstallids; }

    /**
     * Realm-style accessors that read and write the fields directly, matching the plain getters
     * and setters above.
     */
    public boolean realmGet$adsOff() { return adsOff; }
    public void realmSet$adsOff(boolean adsOff) { this.adsOff = adsOff; }
    public String realmGet$appinstallids() { return appinstallids; }
    public void realmSet$appinstallids(String appinstallids) { this.appinstallids = appinstallids; }
    public String realmGet$avatar_url() { return avatar_url; }
    public void realmSet$avatar_url(String avatar_url) { this.avatar_url = avatar_url; }
    public int realmGet$hints() { return hints; }
    public void realmSet$hints(int hints) { this.hints = hints; }
    public int realmGet$hintsForVideo() { return hintsForVideo; }
    public void realmSet$hintsForVideo(int hintsForVideo) { this.hintsForVideo = hintsForVideo; }
    public void realmSet$id(int id) { this.id = id; }
    public int realmGet$placeScanwords() { return placeScanwords; }
    public void realmSet$placeScanwords(int placeScanwords) { this.placeScanwords = placeScanwords; }
    public String realmGet$scanwordsProgress() { return scanwordsProgress; }
    public void realmSet$scanwordsProgress(String scanwordsProgress) { this.scanwordsProgress = scanwordsProgress; }
    public String realmGet$scanwordsProgressHash() { return scanwordsProgressHash; }
    public void realmSet$scanwordsProgressHash(String scanwordsProgressHash) { this.scanwordsProgressHash = scanwordsProgressHash; }
    public int realmGet$scoreScanwords() { return scoreScanwords; }
    public void realmSet$scoreScanwords(int scoreScanwords) { this.scoreScanwords = scoreScanwords; }
    public boolean realmGet$showHintsVideoOffer() { return showHintsVideoOffer; }
    public void realmSet$showHintsVideoOffer(boolean showHintsVideoOffer) { this.showHintsVideoOffer = showHintsVideoOffer; }
    public long realmGet$updatedTime() { return updatedTime; }
    public void realmSet$updatedTime(long updatedTime) { this.updatedTime = updatedTime; }
    public int realmGet$user_id() { return user_id; }
    public void realmSet$user_id(int user_id) { this.user_id = user_id; }
    public long realmGet$vip() { return vip; }
    public void realmSet$vip(long vip) { this.vip = vip; }
    public String realmGet$vipId() { return vipId; }
    public void realmSet$vipId(String vipId) { this.vipId = vipId; }
    public int realmGet$weekUserCurScore() { return weekUserCurScore; }
    public void realmSet$weekUserCurScore(int weekUserCurScore) { this.weekUserCurScore = weekUserCurScore; }
    public int realmGet$weekUserScore() { return weekUserScore; }
    public void realmSet$weekUserScore(int weekUserScore) { this.weekUserScore = weekUserScore; }
}
