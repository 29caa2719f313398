/*
 * Holds the user's app settings and keeps them in SettingsPrefs, one key per field. The
 * constructor reads every field from its key, with a default for a missing key. Setters change
 * only the in-memory copy, and save() writes all fields back under the same keys, so a change made
 * through a setter is lost unless save() is called. The theme is kept as a ThemeMode ordinal int
 * and turned back into the enum by isTheme().
 */
package talnetia.alvolia_fan.modules;

import talnetia.alvolia_fan.managers.theme.ThemeManager;

import java.io.Serializable;

import app.alvolia.SettingsPrefs;

public class OptionsData implements Serializable {

    /**
     * The field initializers hold the same values the constructor passes as defaults, but the
     * constructor overwrites every one of them, so changing a default here alone has no effect on
     * a new instance.
     */
    private boolean autoDownload = false;
    private int customNotificationTimeHour = 0;
    private int customNotificationTimeMinute = 0;
    private boolean defaultNotificationsTime = true;
    private boolean disabledNotificationsSounds = false;
    private boolean increasedRatio = false;
    private boolean informNewIssues = true;
    private boolean onlyWifi = false;
    private boolean autoNextQuestion = true;
    private boolean skipGuessedLetters = true;
    private boolean skipOpenLettersStart = false;
    private boolean skipCenterDisplayOnSelect = true;
    private boolean bigKeyboardKey = true;
    private boolean zoomVolumeKey = true;
    private int hyperSensitivity = 10;
    /**
     * Stored as an ordinal rather than as the enum, so reordering the ThemeManager.ThemeMode
     * constants would make saved numbers name a different theme.
     */
    private int theme = ThemeManager.ThemeMode.NORMAL.ordinal();
    private boolean sounds = true;

    /**
     * Loads each field from SettingsPrefs, using the second argument when the key is missing; each
     * default matches its field initializer. Each key string here must match the one in save(), or
     * a saved value would never be read back.
     */
    public OptionsData() {

        autoDownload = SettingsPrefs.getBoolean("od_autoDownload", false);
        customNotificationTimeHour = SettingsPrefs.getInt("od_customNotificationTimeHour", 0);
        customNotificationTimeMinute = SettingsPrefs.getInt("od_customNotificationTimeMinute", 0);
        defaultNotificationsTime = SettingsPrefs.getBoolean("od_defaultNotificationsTime", true);
        disabledNotificationsSounds = SettingsPrefs.getBoolean("od_disabledNotificationsSounds", false);
        increasedRatio = SettingsPrefs.getBoolean("od_increasedRatio", false);
        informNewIssues = SettingsPrefs.getBoolean("od_informNewIssues", true);
        onlyWifi = SettingsPrefs.getBoolean("od_onlyWifi", false);
        autoNextQuestion = SettingsPrefs.getBoolean("od_autoNextQuestion", true);
        skipGuessedLetters = SettingsPrefs.getBoolean("od_skipGuessedLetters", true);
        skipOpenLettersStart = SettingsPrefs.getBoolean("od_skipOpenLettersStart", false);
        skipCenterDisplayOnSelect = SettingsPrefs.getBoolean("od_skipCenterDisplayOnSelect", true);
        bigKeyboardKey = SettingsPrefs.getBoolean("od_bigKeyboardKey", true);
        zoomVolumeKey = SettingsPrefs.getBoolean("od_zoomVolumeKey", true);
        hyperSensitivity = SettingsPrefs.getInt("od_hyperSensitivity", 10);
        theme = SettingsPrefs.getInt("od_theme", ThemeManager.ThemeMode.NORMAL.ordinal());
        sounds = SettingsPrefs.getBoolean("od_sounds", true);
    }


    /**
     * Writes every field back: autoDownload is read from the field directly and the rest through
     * their getters, which return the raw fields, so the result is the same. The theme is saved as
     * isTheme().ordinal(), which equals the stored int whenever that int is a valid ordinal.
     */
    public void save() {

        SettingsPrefs.saveBoolean("od_autoDownload", autoDownload);
        SettingsPrefs.saveInt("od_customNotificationTimeHour", getCustomNotificationTimeHour());
        SettingsPrefs.saveInt("od_customNotificationTimeMinute", getCustomNotificationTimeMinute());
        SettingsPrefs.saveBoolean("od_defaultNotificationsTime", isDefaultNotificationsTime());
        SettingsPrefs.saveBoolean("od_disabledNotificationsSounds", isDisabledNotificationsSounds());
        SettingsPrefs.saveBoolean("od_increasedRatio", isIncreasedRatio());
        SettingsPrefs.saveBoolean("od_informNewIssues", isInformNewIssues());
        SettingsPrefs.saveBoolean("od_onlyWifi", isOnlyWifi());
        SettingsPrefs.saveBoolean("od_autoNextQuestion", isAutoNextQuestion());
        SettingsPrefs.saveBoolean("od_skipGuessedLetters", isSkipGuessedLetters());
        SettingsPrefs.saveBoolean("od_skipOpenLettersStart", isSkipOpenLettersStart());
        SettingsPrefs.saveBoolean("od_skipCenterDisplayOnSelect", isSkipCenterDisplayOnSelect());
        SettingsPrefs.saveBoolean("od_bigKeyboardKey", isBigKeyboardKey());
        SettingsPrefs.saveBoolean("od_zoomVolumeKey", isZoomVolumeKey());
        SettingsPrefs.saveInt("od_hyperSensitivity", isHyperSensitivity());
        SettingsPrefs.saveInt("od_theme", isTheme().ordinal());
        SettingsPrefs.saveBoolean("od_sounds", isSounds());
    }

    public int getCustomNotificationTimeHour() {
        return customNotificationTimeHour;
    }

    public int getCustomNotificationTimeMinute() {
        return customNotificationTimeMinute;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isAutoNextQuestion() {
        return autoNextQuestion;
    }

    public boolean isBigKeyboardKey() {
        return bigKeyboardKey;
    }

    public boolean isDefaultNotificationsTime() {
        return defaultNotificationsTime;
    }

    public boolean isDisabledNotificationsSounds() {
        return disabledNotificationsSounds;
    }

    /**
     * Returns the sensitivity int despite the is prefix; save() uses it for the
     * od_hyperSensitivity key, whose default is 10.
     */
    public int isHyperSensitivity() {
        return hyperSensitivity;
    }

    public boolean isIncreasedRatio() {
        return increasedRatio;
    }

    public boolean isInformNewIssues() {
        return informNewIssues;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public boolean isSkipCenterDisplayOnSelect() {
        return skipCenterDisplayOnSelect;
    }

    public boolean isSkipGuessedLetters() {
        return skipGuessedLetters;
    }

    public boolean isSkipOpenLettersStart() {
        return skipOpenLettersStart;
    }

    public boolean isSounds() {
        return sounds;
    }

    /**
     * Maps the stored ordinal back through values(). An int outside 0 to values().length-1, for
     * example one read from preferences, throws ArrayIndexOutOfBoundsException. After setTheme(m),
     * this returns m again.
     */
    public ThemeManager.ThemeMode isTheme() {
        return ThemeManager.ThemeMode.values()[theme];
    }

    public boolean  isZoomVolumeKey() {
        return zoomVolumeKey;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setAutoNextQuestion(boolean autoNextQuestion) {
        this.autoNextQuestion = autoNextQuestion;
    }

    public void setBigKeyboardKey(boolean bigKeyboardKey) {
        this.bigKeyboardKey = bigKeyboardKey;
    }

    /**
     * No range check is made here or in save(); the hour and minute are stored and persisted as
     * given.
     */
    public void setCustomNotificationTimeHour(int customNotificationTimeHour) {
        this.customNotificationTimeHour = customNotificationTimeHour;
    }

    public void setCustomNotificationTimeMinute(int customNotificationTimeMinute) {
        this.customNotificationTimeMinute = customNotificationTimeMinute;
    }

    public void setDefaultNotificationsTime(boolean defaultNotificationsTime) {
        this.defaultNotificationsTime = defaultNotificationsTime;
    }

    public void setDisabledNotificationsSounds(boolean disabledNotificationsSounds) {
        this.disabledNotificationsSounds = disabledNotificationsSounds;
    }

    /**
     * Kept as given, with no bounds applied, and persisted as an int by save().
     */
    public void setHyperSensitivity(int hyperSensitivity) {
        this.hyperSensitivity = hyperSensitivity;
    }

    public void setIncreasedRatio(boolean increasedRatio) {
        this.increasedRatio = increasedRatio;
    }

    public void setInformNewIssues(boolean informNewIssues) {
        this.informNewIssues = informNewIssues;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public void setSkipCenterDisplayOnSelect(boolean skipCenterDisplayOnSelect) {
        this.skipCenterDisplayOnSelect = skipCenterDisplayOnSelect;
    }

    public void setSkipGuessedLetters(boolean skipGuessedLetters) {
        this.skipGuessedLetters = skipGuessedLetters;
    }

    public void setSkipOpenLettersStart(boolean skipOpenLettersStart) {
        this.skipOpenLettersStart = skipOpenLettersStart;
    }

    public void setSounds(boolean sounds) {
        this.sounds = sounds;
    }

    /**
     * Stores only the ordinal; passing null throws NullPointerException when ordinal() is called.
     */
    public void setTheme(ThemeManager.ThemeMode theme) {
        this.theme = theme.ordinal();
    }

    public void setZoomVolumeKey(boolean zoomVolumeKey) {
        this.zoomVolumeKey = zoomVolumeKey;
    }
}
