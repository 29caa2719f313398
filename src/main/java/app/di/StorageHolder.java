/*
 * Holds one PrefsStorage built with the emulate flag given to the constructor.
 */
package app.di;

import app.storage.PrefsStorage;

public class StorageHolder implements StorageContract {

    private final PrefsStorage storage;

    public StorageHolder(Boolean emulate) {
        this.storage = new PrefsStorage(emulate);
    }
}
