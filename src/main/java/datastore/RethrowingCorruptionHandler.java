package datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Corruption handler that performs no recovery. The DataStore read fails with the original
 * CorruptionException.
 */
public final class RethrowingCorruptionHandler<T> implements CorruptionHandler<T> {
    // No recovery: the corruption exception is passed on unchanged.
    @Override
    @Nullable
    public Object handleCorruption(@NotNull CorruptionException ex, @NotNull Continuation<? super T> continuation) {
        throw sneakyThrow(ex);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
