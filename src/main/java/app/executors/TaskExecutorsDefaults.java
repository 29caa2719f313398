package app.executors;

/**
 * The default of TaskExecutors.execute2: runs the task on the serial executor.
 */
final class TaskExecutorsDefaults {
    static void execute2(TaskExecutors executors, Runnable r) {
        executors.getSerialExecutor().execute(r);
    }
}
