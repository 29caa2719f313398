package w;

import androidx.datastore.core.CorruptionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives a CorruptionException and produces a T through the given continuation.
 */
public interface a_2<T> {
   @Nullable
   Object a(@NotNull CorruptionException corruptionException, @NotNull u3.d_2<? super T> cont);
}
