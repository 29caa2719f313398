package app.alvolia;

import java.util.Arrays;
import java.util.Locale;

/** The device language, and the language of the local packs that fits it. */
public class LanguageUtil {
    private static final String[] LOCAL_LANGUAGES = {"uk", "pl", "de", "sv", "es", "it", "fr", "tr", "en", "ru"};

    /** The device's 2-letter language code. */
    public static String getAppLanguage() {
        // Read from the default locale on each call, so a locale change shows on the next call.
        return Locale.getDefault().getLanguage();
    }

    /** The device language when local packs exist for it, else English. */
    public static String getSupportedLanguage() {
        String lang = getAppLanguage();
        // A code outside the list falls back; "ja" gives "en".
        return Arrays.asList(LOCAL_LANGUAGES).contains(lang) ? lang : "en";
    }
}
