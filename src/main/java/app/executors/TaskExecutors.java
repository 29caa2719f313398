package app.executors;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Groups the main-thread, serial and scope executors behind one access point.
 */
public interface TaskExecutors {
    CoroutineDispatcher getScope();
    Executor getMainExecutor();

    SerialExecutor getSerialExecutor();

    void execute2(Runnable r);



}
