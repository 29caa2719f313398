/*
 * Handles a corruption exception as a compiled Kotlin suspend function, returning a T or a
 * suspension marker.
 */
package w;

import androidx.datastore.core.CorruptionException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CorruptionHandler<T> {
   @Nullable
   Object handleCorruption(@NotNull CorruptionException corruptionException, @NotNull Continuation<? super T> cont);
}
