package w;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q3.q_2;

/**
 * All three operations deliver their result through the continuation. a yields Boolean, b yields
 * q_2, and c yields T.
 */
public interface c_2<T> {
   @Nullable
   Object a(T value, @NotNull u3.d_2<? super Boolean> cont);

   @Nullable
   Object b(@NotNull u3.d_2<? super q_2> cont);

   @Nullable
   Object c(T value, @NotNull u3.d_2<? super T> cont);
}
