package w;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface h_2<T> {
   /**
    * Applies transform to the current T. The continuation receives the resulting T.
    */
   @Nullable
   Object a(@NotNull Function2<? super T, ? super Continuation<? super T>, ? extends Object> transform, @NotNull Continuation<? super T> cont);
}
