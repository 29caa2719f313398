package w;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

/**
 * All three operations deliver their result through the continuation. a yields Boolean, b yields
 * Unit, and c yields T.
 */
public interface c_2<T> {
   @Nullable
   Object a(T value, @NotNull Continuation<? super Boolean> cont);

   @Nullable
   Object b(@NotNull Continuation<? super Unit> cont);

   @Nullable
   Object c(T value, @NotNull Continuation<? super T> cont);
}
