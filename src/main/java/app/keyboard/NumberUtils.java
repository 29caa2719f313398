/*
 * Small number helpers: space-grouped formatting, a check that a string parses as an integer, and
 * a random value in a closed range.
 */
package app.keyboard;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

public class NumberUtils {
    public static String formatWithSpaces(int number) {
        DecimalFormat myFormatter = new DecimalFormat();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // Grouping by threes with a space as separator renders 1234567 as 1 234 567.
        otherSymbols.setGroupingSeparator(' ');
        myFormatter.setGroupingSize(3);
        myFormatter.setGroupingUsed(true);
        myFormatter.setDecimalFormatSymbols(otherSymbols);
        return myFormatter.format(number);
    }

    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    public static int randomInt(int min, int max) {
        Random r = new Random();
        // Both ends are included. nextInt needs max - min + 1 to be positive.
        return r.nextInt(max - min + 1) + min;
    }
}
