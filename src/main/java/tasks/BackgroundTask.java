package tasks;

/**
 * A unit of work that ApiClient hands to AppMain's executor.
 */
public abstract class BackgroundTask implements Runnable {
}
