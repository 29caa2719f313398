/*
 * Lets an object expose its current UI state and reset it.
 */
package core.state;

import state.UiState;

import org.jetbrains.annotations.NotNull;

public interface Stateful {
    @NotNull
    UiState getState();

    void reset();
}
