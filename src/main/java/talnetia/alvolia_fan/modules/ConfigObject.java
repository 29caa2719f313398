/*
 * Models a configuration payload that Gson fills from JSON keys such as app_ads, app_offers,
 * local_notifications and version. It groups ad lists, offer video lists, reminder notifications
 * and version info into nested Serializable classes. Every field is final, so it is set only by a
 * constructor or by Gson and is never reassigned later. The no-argument constructors of AppAds,
 * AppOffers and LocalNotification give empty lists instead of null. LocalNotification compares two
 * instances by hashing their Gson JSON, while Versions and Version compare by value and treat a
 * null part as build 0 with empty text.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.SystemUtils;

public class ConfigObject implements Serializable {

    @SerializedName("app_ads")
    private final AppAds appAds;
    @SerializedName("app_offers")
    private final AppOffers appOffers;
    @SerializedName("local_notifications")
    private final LocalNotification localNotifications;
    /**
     * The two hashes are stored as given and returned unchanged, with no empty-string default like
     * the one Version applies to its text.
     */
    @SerializedName("shop_hash")
    private final String shopHash;
    @SerializedName("news_hash")
    private final String newsHash;
    @SerializedName("version")
    private final Versions versions;
    /**
     * Both flags are primitives, so a payload that lacks payment_track or push_token_exist reads
     * them as false.
     */
    @SerializedName("payment_track")
    private final boolean paymentTrack;
    @SerializedName("push_token_exist")
    private final boolean pushTokenExist;


    /**
     * The arguments come in a different order from the fields: notifications, push flag, ads,
     * offers, payment flag, news hash, shop hash, then versions. Callers must follow this
     * signature, or two String or boolean arguments can be swapped without any compile error.
     */
    public ConfigObject(LocalNotification mLocalNotifications, boolean mPushTokenExist, AppAds mAppAds, AppOffers mAppOffers,
                        boolean mPaymentTrack, String newsHash, String shopHash, Versions mVersions) {
        localNotifications = mLocalNotifications;
        pushTokenExist = mPushTokenExist;
        appAds = mAppAds;
        appOffers = mAppOffers;
        paymentTrack = mPaymentTrack;
        this.newsHash = newsHash;
        this.shopHash = shopHash;
        versions = mVersions;
    }

    /**
     * Ad lists for the main screen, the questions screen and cross banners, plus a popup flag and
     * a delay. Only getMainShows builds a new list. The other list getters return the stored lists
     * themselves, so changes a caller makes to them reach this object.
     */
    public static class AppAds implements Serializable {
        @SerializedName("main")
        private final List<AppAdsObject> mainShows;
        @SerializedName("activity_questions")
        private final List<AppAdsObject> questionsShows;
        @SerializedName("cross")
        private final List<AppAdsObject> crossBanners;
        @SerializedName("show_popup")
        private final boolean isShowPopUp;
        /**
         * A primitive int, so a missing show_delay reads as 0, the same value the empty
         * constructor sets.
         */
        @SerializedName("show_delay")
        private final int showDelay;

        public AppAds(List<AppAdsObject> mMainShows, List<AppAdsObject> mQuestionsShows, List<AppAdsObject> mCrossBanners, boolean mShowPopUp,
                      int mShowDelay) {

            crossBanners = mCrossBanners;
            mainShows = mMainShows;
            questionsShows = mQuestionsShows;
            isShowPopUp = mShowPopUp;
            showDelay = mShowDelay;
        }


        /**
         * Returns a copy of the stored list with nine more copies of its first entry, so one entry
         * gives 10 on every call. An empty list gives an empty copy, and a null one throws
         * NullPointerException.
         */
        public List<AppAdsObject> getMainShows() {

            // Copying first keeps the stored mainShows free of the added entries. For example,
            // stored [A, B] returns [A, B, A, A, A, A, A, A, A, A, A], which is eleven entries.
            List<AppAdsObject> shows = new ArrayList<>(mainShows);
            if (shows.isEmpty()) {
                return shows;
            }
            // repeats the first entry nine more times
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));
            shows.add(mainShows.get(0));

            return shows;
        }

        /**
         * Gives empty lists, no popup and a zero delay, so getMainShows on such an object returns
         * an empty list instead of throwing.
         */
        public AppAds() {
            mainShows = new ArrayList<>();
            questionsShows = new ArrayList<>();
            crossBanners = new ArrayList<>();
            showDelay = 0;
            isShowPopUp = false;
        }

        public List<AppAdsObject> getCrossBanners() {
            return crossBanners;
        }

        public List<AppAdsObject> getQuestionsShows() {
            return questionsShows;
        }

        public int getShowDelay() {
            return showDelay;
        }

        public boolean isShowPopUp() {
            return isShowPopUp;
        }

        /**
         * One ad entry. app_signature and app_id are read from JSON under those keys, while
         * coefficient and name use their own field names.
         */
        public static class AppAdsObject implements Serializable {

            @SerializedName("app_signature")
            private final String appSignature;
            @SerializedName("app_id")
            private final String appId;
            private final int coefficient;
            private final String name;

            public AppAdsObject(String mName, String mAppSignature, String mAppId, int mCoefficient) {
                name = mName;
                appSignature = mAppSignature;
                appId = mAppId;
                coefficient = mCoefficient;
            }

            /**
             * A static method that reads no instance and always returns 0L.
             */
            public static long getSerialversionuid() {
                return 0L;
            }

            public String getAppId() {
                return appId;
            }

            public String getAppSignature() {
                return appSignature;
            }

            public int getCoefficient() {
                return coefficient;
            }

            public String getName() {
                return name;
            }
        }

    }

    /**
     * Three ad-entry lists for offer videos, where video is read under its own field name. The
     * constructor stores the given lists and the getters return them, so the caller and this
     * object share the same lists.
     */
    public static class AppOffers implements Serializable {
        private final List<AppAds.AppAdsObject> video;
        @SerializedName("video_hints")
        private final List<AppAds.AppAdsObject> videoHints;
        @SerializedName("video_interstitial")
        private final List<AppAds.AppAdsObject> videoInterstitial;

        /**
         * The parameter order (hints, video, interstitial) differs from the field order, so
         * arguments must follow this signature.
         */
        public AppOffers(List<AppAds.AppAdsObject> mVideoHints, List<AppAds.AppAdsObject> mVideo, List<AppAds.AppAdsObject> mVideoInterstitial) {

            videoHints = mVideoHints;
            video = mVideo;
            videoInterstitial = mVideoInterstitial;
        }


        public AppOffers() {
            videoHints = new ArrayList<>();
            video = new ArrayList<>();
            videoInterstitial = new ArrayList<>();
        }

        public List<AppAds.AppAdsObject> getVideo() {
            return video;
        }

        public List<AppAds.AppAdsObject> getVideoHints() {
            return videoHints;
        }

        public List<AppAds.AppAdsObject> getVideoInterstitial() {
            return videoInterstitial;
        }
    }

    /**
     * A reminder text with a list of day values. Neither getter replaces null, so either field may
     * be null when it is absent from the JSON.
     */
    public static class NotificationRemind implements Serializable {

        private final String text;
        private final List<Integer> days;

        public NotificationRemind(List<Integer> days, String text) {
            this.days = days;
            this.text = text;
        }

        public List<Integer> getDays() {
            return days;
        }

        public String getText() {
            return text;
        }

    }

    public static class LocalNotification implements Serializable {

        @SerializedName("remind_off")
        private final List<NotificationRemind> remindOff;
        @SerializedName("remind_on")
        private final List<NotificationRemind> remindOn;


        /**
         * Serialises both objects with a fresh Gson and compares the MD5 strings of the two JSON
         * texts. Gson writes lists in order, so the same reminders in a different order give
         * different JSON and do not match.
         */
        public boolean compareWithNotifications(ConfigObject.LocalNotification mLocalNotification) {

            Gson gson = new Gson();
            final String hash2_md5 = SystemUtils.md5(gson.toJson(mLocalNotification));
            final String hash_md5 = SystemUtils.md5(gson.toJson(this));

            return hash2_md5.equals(hash_md5);
        }



        public LocalNotification(List<NotificationRemind> mRemindOff, List<NotificationRemind> mRemindOn) {
            remindOff = mRemindOff;
            remindOn = mRemindOn;
        }

        public LocalNotification() {
            remindOff = new ArrayList<>();
            remindOn = new ArrayList<>();
        }

        public List<NotificationRemind> getRemindOff() {
            return remindOff;
        }

        public List<NotificationRemind> getRemindOn() {
            return remindOn;
        }
    }


    /**
     * Holds the inform and lock versions. The getters never return null: a missing version is
     * replaced by a new Version(0, "") on each call.
     */
    public static class Versions implements Serializable {


        private final Version inform;


        private final Version lock;

        public Versions(Version mInform, Version mLock) {
            inform = mInform;
            lock = mLock;
        }

        public Version getInform() {
            return inform == null ? new Version(0, "") : inform;
        }

        public Version getLock() {
            return lock == null ? new Version(0, "") : lock;
        }

        /**
         * Compares through the getters, so null parts count as build 0 with empty text. For
         * example, Versions(null, L) equals Versions(new Version(0, ""), L).
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Versions versions = (Versions) o;
            return getInform().equals(versions.getInform()) && getLock().equals(versions.getLock());
        }
    }

    /**
     * A build number with a text, where getText turns null into an empty string.
     */
    public static class Version implements Serializable {

        private final int build;
        private final String text;

        public Version(int mBuild, String mText) {
            build = mBuild;
            text = mText;
        }

        public int getBuild() {
            return build;
        }

        public String getText() {
            return text == null ? "" : text;
        }

        /**
         * Equal when the builds match and the texts match after null becomes empty. For example,
         * Version(3, null) equals Version(3, "") but not Version(4, "").
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Version version = (Version) o;
            return getBuild() == version.getBuild() && getText().equals(version.getText());
        }
    }


    public boolean isPushTokenExist() {
        return pushTokenExist;
    }

    public boolean paymentTrack() {
        return paymentTrack;
    }


    /**
     * Returns the nested object as stored, with no empty default, unlike the getters in Versions.
     */
    public AppAds getAppAds() {
        return appAds;
    }

    public AppOffers getAppOffers() {
        return appOffers;
    }

    public LocalNotification getLocalNotifications() {
        return localNotifications;
    }

    public String getNewsHash() {
        return newsHash;
    }

    public String getShopHash() {
        return shopHash;
    }

    public Versions getVersions() {
        return versions;
    }
}
