package callbacks;

/** Hears every change of the device's connectivity. */
public interface ConnectionListener {
    /**
     * connected is the new state of the device's network.
     */
    void onConnectionChanged(boolean connected);
}
