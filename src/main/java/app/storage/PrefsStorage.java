package app.storage;

/**
 * The app's preferences storage; emulate is the flag its holder was made with.
 */
public class PrefsStorage {
    public final boolean emulate;

    public PrefsStorage(Boolean emulate) {
        // A null argument counts as false.
        this.emulate = Boolean.TRUE.equals(emulate);
    }
}
