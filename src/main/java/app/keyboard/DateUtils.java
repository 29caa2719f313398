/*
 * Turns Unix seconds into text in two ways: a calendar date rendered in a fixed zone, and a
 * remaining-time phrase built from localized unit words. It also reports the current time in whole
 * seconds.
 */
package app.keyboard;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static String formatDate(String format, long secUnix) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // The zone is fixed, so the same input gives the same text on any device, whatever the
        // device's own zone setting.
        calendar.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        // The input is in seconds, but the calendar takes milliseconds.
        calendar.setTimeInMillis(secUnix * 1000);
        return android.text.format.DateFormat.format(format, calendar).toString();
    }

    public static String formatTimeLeft(long totalSecs) {
        int secs = (int) totalSecs;
        // Days are counted within what remains after whole 365-day spans are removed.
        int days = secs % (365 * 24 * 3600) / (3600 * 24);
        int hours = secs % (3600 * 24) / 3600;
        int minutes = secs % 3600 / 60;
        int seconds = secs % 60;

        String r = "";
        if (days > 0)
            r += days + " " + DurationUtils.pluralForm(days, AppMain.getContext().getResources().getString(R.string.string_main_time_day1), AppMain.getContext().getResources().getString(R.string.string_main_time_day2), AppMain.getContext().getResources().getString(R.string.string_main_time_day3)) + " ";
        if (hours > 0)
            r += hours + " " + DurationUtils.pluralForm(hours, AppMain.getContext().getResources().getString(R.string.string_main_time_hour1), AppMain.getContext().getResources().getString(R.string.string_main_time_hour2), AppMain.getContext().getResources().getString(R.string.string_main_time_hour3)) + " ";
        // For 90061 seconds (1 day, 1 hour, 1 minute, 1 second), minutes are skipped because days
        // is nonzero and seconds are skipped because hours is nonzero. That gives "1 <day word> 1
        // <hour word> " with a trailing space. An input of 0 gives an empty string.
        if (minutes > 0 && days == 0)
            r += minutes + " " + DurationUtils.pluralForm(minutes, AppMain.getContext().getResources().getString(R.string.string_main_time_min1), AppMain.getContext().getResources().getString(R.string.string_main_time_min2), AppMain.getContext().getResources().getString(R.string.string_main_time_min3)) + " ";
        if (seconds > 0 && hours == 0)
            r += seconds + " " + DurationUtils.pluralForm(seconds, AppMain.getContext().getResources().getString(R.string.string_main_time_sec1), AppMain.getContext().getResources().getString(R.string.string_main_time_sec2), AppMain.getContext().getResources().getString(R.string.string_main_time_sec3)) + " ";

        return r;
    }

    public static int currentUnixTime() {
        // Divides the millisecond clock down to whole seconds and narrows the result to int.
        return (int) (System.currentTimeMillis() / 1000L);
    }
}
