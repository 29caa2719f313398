package app.di;

/**
 * Marks a holder of the app's storage.
 */
public interface StorageContract {
}
