/*
 * Wraps a single SharedPreferences file named settings_app in static helpers for ints, strings and
 * booleans. initSettings, or initDefault with AppMain's context, must run before any other helper,
 * since every helper goes through the static prefs field. Writes use apply, so they reach disk
 * asynchronously.
 */
package app.alvolia;

import android.content.Context;
import android.content.SharedPreferences;

import talnetia.alvolia_fan.AppMain;

import app.keyboard.DateUtils;

public final class SettingsPrefs {

    private static SharedPreferences prefs  = null;

    public static void initSettings(Context context) {
        prefs = context.getSharedPreferences("settings_app", 0);
        // On first run the flag is absent, so it is set and the current Unix time is stored under
        // the appirater key. Later calls skip this block.
        if (!prefs.getBoolean("FIRST_START", false)) {
            SharedPreferences.Editor editor=context.getSharedPreferences("settings_app", 0).edit();
            editor.putBoolean("FIRST_START", true);
            editor.putInt("appirater_date_last_show", DateUtils.currentUnixTime());
            editor.apply();


        }
    }

    public static void saveInt(String key,int value)
    {
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public static void saveString(String key,String value){

        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static void saveBoolean(String key,boolean value)
    {

        SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    /**
     * A missing key reads as false.
     */
    public static boolean getFlag(String key){

        return getBoolean(key,false);
    }
    public static boolean getBoolean(String key,boolean def)
    {

        return prefs.getBoolean(key,def);
    }
    public static int getInt(String key,int def)
    {
        return prefs.getInt(key,def);
    }

    public static String getString(String key,String def)
    {
        return prefs.getString(key,def);
    }
    public static void initDefault() {

        initSettings(AppMain.getContext());

    }
}
