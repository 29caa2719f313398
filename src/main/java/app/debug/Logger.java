/*
 * Static logging methods that take a tag and a message, plus an exception for errors; their bodies
 * are empty.
 */
package app.debug;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    public static void logWarning(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logError(Exception exc, String tag, String msg) {
    }

    static List<String> messages = new ArrayList<String>();
}
