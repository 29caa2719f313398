package app.network;

import tasks.TaskSpec;

import org.jetbrains.annotations.NotNull;

/**
 * Called with the task and its constraint status when the state changes.
 */
public interface NetworkStateListener {
    void onStateChanged(@NotNull TaskSpec task, @NotNull ConstraintStatus state);
}
