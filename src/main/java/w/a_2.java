package w;

import androidx.datastore.core.CorruptionException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives a CorruptionException and produces a T through the given continuation.
 */
public interface a_2<T> {
   @Nullable
   Object a(@NotNull CorruptionException corruptionException, @NotNull Continuation<? super T> cont);
}
