package callbacks;

/** Listens for events of one type on the app's event bus. */
public interface EventListener {
    /**
     * Receives only events of the type it was registered for.
     */
    void onEvent(Event event);
}
