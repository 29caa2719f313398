package w;

/**
 * The state a DataStore holds (androidx.datastore.core.State, which is package-private there).
 */
abstract class State<T> {
    /**
     * The marker is ignored. Every subclass shown passes null.
     */
    State(Object marker) {
    }
}
