/*
 * Formats seconds as a zero-padded clock and picks one of three word forms to go with a count.
 */
package app.keyboard;

public class DurationUtils {
    public static String formatDuration(long sec) {
        if (sec <= 0) {
            return "";
        } else {
            // The cast binds to sec before the modulo, and hours are not wrapped, so 90061 gives
            // 25:01:01.
            int s = (int) sec % 60;
            int m = ((int) sec / 60) % 60;
            int h = ((int) sec / (60 * 60));
            String stringHours = String.format("%02d", h);
            String stringMinutes = String.format("%02d", m);
            String stringSeconds = String.format("%02d", s);
            return stringHours + ":" + stringMinutes + ":" + stringSeconds;
        }
    }

    public static String pluralForm(int number, String one, String two, String hundred) {
        int n = number;
        int n2 = n % 100;
        // Counts ending in 11 to 19 take the third form. Otherwise the last digit decides: 1 gives
        // one, 2 to 4 give two (22 gives two), and 0 or 5 to 9 give hundred (25 gives hundred).
        if (n2 > 10 && n2 < 20) {
            return hundred;
        }
        n2 = n % 10;
        if (n2 == 0) return hundred;
        switch (n2) {
            case 2:
            case 3:
            case 4:
                return two;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return hundred;
        }
        return one;
    }
}
