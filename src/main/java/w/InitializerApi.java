/*
 * Narrower store interface that offers only updateData, the same suspending transform as
 * DataStore, with no way to read data.
 */
package w;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InitializerApi<T> {
   @Nullable
   Object updateData(@NotNull Function2<? super T, ? super Continuation<? super T>, ? extends Object> transform, @NotNull Continuation<? super T> cont);
}
