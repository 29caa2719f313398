package app.executors;

/**
 * The default of TaskExecutors.executeOnTaskThread: runs the task on the serial executor.
 */
final class TaskExecutorsDefaults {
    static void executeOnTaskThread(TaskExecutors executors, Runnable r) {
        // Runs on whatever executor getSerialExecutor returns at call time.
        executors.getSerialExecutor().execute(r);
    }
}
