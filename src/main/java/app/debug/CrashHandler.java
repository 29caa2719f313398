/*
 * Saves the printed stack trace of any uncaught exception to a text file under the app's storage
 * directory, then passes the exception on to the default handler that was in place before. install
 * puts this handler at the head of that chain, and uncaughtException writes the trace through
 * writeStackTrace. readStackTrace gives the saved text back later, for example on the next start.
 */
package app.debug;

import android.content.Context;
import android.os.Environment;

import talnetia.alvolia_fan.AppMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Records the trace of an uncaught exception in stacktrace.txt, then hands it on. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The default handler found at install time. It is null when none was set, and then nothing
     * runs after the trace is written.
     */
    private final Thread.UncaughtExceptionHandler next;

    private CrashHandler(Thread.UncaughtExceptionHandler next) {
        this.next = next;
    }

    /** Called once at start-up. */
    public static void install() {
        // Wraps whatever handler is current, so calling this twice would chain two CrashHandlers
        // and write the file twice per crash.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        writeStackTrace(trace.toString());
        // Delegating last keeps the platform's usual crash handling, and it runs only after the
        // file has been written.
        if (next != null) next.uncaughtException(thread, e);
    }

    public static String readStackTrace(Context context) {
        // Stays empty when the file is missing or cannot be read, because every failure below is
        // swallowed.
        String stackTraceString = "";

        try {
            File file = new File(AppMain.storageDir.getPath(), "stacktrace.txt");

            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader buffreader = null;
            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                buffreader = new BufferedReader(isr);

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = buffreader.readLine()) != null) {
                    // Each line is stored with a trailing newline, so a one-line file reads back
                    // as that line plus a newline.
                    sb.append(line + "\n");
                }

                fis.close();
                stackTraceString = sb.toString();
            } catch (Throwable t) {
            }
        } catch (Exception e) {
        }

        return stackTraceString;
    }

    public static void writeStackTrace(String stacktrace) {
        // Nothing is saved unless external storage reports itself mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        File file = new File(AppMain.storageDir.getPath(), "stacktrace.txt");
        File dir = file.getParentFile();
        boolean dirExists = true;
        if (!dir.isDirectory()) {
            dirExists = dir.mkdirs();
        }
        if (!dirExists) {
            return;
        }

        FileWriter writer = null;
        try {
            // Passing false means overwrite, so only the most recent trace is kept.
            writer = new FileWriter(file, false);
            writer.write(stacktrace);
        } catch (IOException e) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ee) {
            }
        }
    }
}
