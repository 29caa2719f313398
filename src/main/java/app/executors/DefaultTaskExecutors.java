package app.executors;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class DefaultTaskExecutors implements TaskExecutors {
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs commands by posting them to the main looper, so they always execute later on the UI
     * thread, even when called from it.
     */
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };
    private final CoroutineDispatcher taskDispatcher;
    private final SerialExecutorImpl serialExecutor;


    /**
     * All background work is funneled through one SerialExecutor built over the given executor.
     * The task dispatcher is built on that same serial executor, so its tasks are ordered together with
     * direct serial submissions.
     */
    public DefaultTaskExecutors(Executor executor){
        serialExecutor = new SerialExecutorImpl(executor);
        taskDispatcher = ExecutorsKt.from(serialExecutor);
    }



    @Override
    public CoroutineDispatcher getTaskCoroutineDispatcher() {
        return taskDispatcher;
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeOnTaskThread(Runnable r) {
        // The behaviour is delegated to the shared TaskExecutors defaults helper.
        TaskExecutorsDefaults.executeOnTaskThread(this, r);
    }

    @Override
    public SerialExecutorImpl getSerialExecutor() {
        return serialExecutor;
    }


}
