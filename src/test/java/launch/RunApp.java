package launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app the way its host does (see AppSession). Robolectric has no entry point but its
 * JUnit runner, so this runs the one session method. Usage: RunApp [screenshot.png] [seconds] [screen]
 */
public class RunApp {
    public static void main(String[] args) {
        // The arguments become the properties AppSession reads, so they are set before the run.
        // Their places are fixed, so naming a screen needs both values before it.
        if (args.length > 0) System.setProperty("screenshot", args[0]);
        if (args.length > 1) System.setProperty("seconds", args[1]);
        if (args.length > 2) System.setProperty("screen", args[2]);
        Result result = new JUnitCore().run(Request.method(AppSession.class, "run"));
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Any failure exits with 1, so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
