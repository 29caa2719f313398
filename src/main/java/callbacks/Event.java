package callbacks;

/** An event of the app's event bus; listeners are registered by its type. */
public interface Event {
    /**
     * Must match the type listeners registered with, as EVENT_PRICE_UPDATE does.
     */
    String getType();
}
