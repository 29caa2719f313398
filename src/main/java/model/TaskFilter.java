/*
 * Task list filters: issue, started, finished, all and tour tasks.
 */
package model;

public enum TaskFilter {
    ISSUE_TASKS,
    STARTED_TASKS,
    FINISHED_TASKS,
    ALL_TASKS,
    TOUR_TASKS
}
