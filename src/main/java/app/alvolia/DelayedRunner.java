package app.alvolia;

import android.os.Handler;
import android.os.Looper;

import talnetia.alvolia_fan.AppMain;
import ui.fragment.BaseFragment;

/**
 * Runs a job's background part on a worker thread after the set delay (in tenths of a second), then
 * its main part on the UI thread, unless the host fragment has gone by then.
 */
public class DelayedRunner {
    /**
     * One shared runner. Host and delay are per-job settings that the next runOnBackground
     * consumes.
     */
    private static final DelayedRunner instance = new DelayedRunner();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseFragment host;
    private int delay;

    public interface CoverCallback {
        void onBackground();

        void onMain();
    }

    public interface Callback extends CoverCallback {
    }

    public static DelayedRunner getInstance() {
        return instance;
    }

    public synchronized DelayedRunner setHost(BaseFragment host) {
        this.host = host;
        return this;
    }

    public synchronized DelayedRunner setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    /** Takes the host and delay set just before; the next job starts without them. */
    public synchronized void runOnBackground(final CoverCallback cb) {
        final BaseFragment owner = host;
        // Tenths of a second to ms. A delay of 5 waits 500 ms.
        final long wait = delay * 100L;
        host = null;
        delay = 0;
        AppMain.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only ends the wait early. The job still runs.
                    Thread.sleep(wait);
                } catch (InterruptedException ignored) {
                }
                // Runs on the executor thread. If it throws, onMain is never posted.
                cb.onBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no host, onMain always runs. With a host, it runs only while the
                        // fragment is added.
                        if (owner == null || owner.isAdded()) cb.onMain();
                    }
                });
            }
        });
    }
}
