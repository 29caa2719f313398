package app.executors;

import java.util.concurrent.Executor;

import l4.f0_2;

/**
 * Groups the main-thread, serial and scope executors behind one access point.
 */
public interface TaskExecutors {
    f0_2 getScope();
    Executor getMainExecutor();

    ThreadCheckExecutor getSerialExecutor();

    void execute2(Runnable r);



}
