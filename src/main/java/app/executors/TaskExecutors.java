package app.executors;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Groups the main-thread and serial executors and the task dispatcher behind one access point.
 */
public interface TaskExecutors {
    CoroutineDispatcher getTaskCoroutineDispatcher();
    Executor getMainExecutor();

    SerialExecutor getSerialExecutor();

    void executeOnTaskThread(Runnable r);



}
