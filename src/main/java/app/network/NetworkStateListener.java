/*
 * Callback that is handed a WorkSpec and the ConstraintsState reported for it.
 */
package app.network;

import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.model.WorkSpec;

import org.jetbrains.annotations.NotNull;

public interface NetworkStateListener {
    void onStateChanged(@NotNull WorkSpec task, @NotNull ConstraintsState state);
}
