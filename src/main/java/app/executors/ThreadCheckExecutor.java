/*
 * An Executor that also reports whether the calling thread is its own.
 */
package app.executors;

import java.util.concurrent.Executor;

public interface ThreadCheckExecutor extends Executor {
    boolean isOnExecutorThread();

}
