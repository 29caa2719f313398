package state;

/**
 * The state a Stateful screen part reports.
 */
public interface UiState {
}
