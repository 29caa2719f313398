package w;

import app.function.p_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface e_2<T> {
   /**
    * Applies transform to the current T. The continuation receives the resulting T.
    */
   @Nullable
   Object a(@NotNull p_2<? super T, ? super u3.d_2<? super T>, ? extends Object> transform, @NotNull u3.d_2<? super T> cont);

   @NotNull
   o4.e_2<T> getData();
}
