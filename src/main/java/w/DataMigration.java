package w;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

/**
 * All three operations deliver their result through the continuation. shouldMigrate yields Boolean,
 * cleanUp yields Unit, and migrate yields T.
 */
public interface DataMigration<T> {
   /**
    * The Boolean decides whether migrate runs for the value.
    */
   @Nullable
   Object shouldMigrate(T value, @NotNull Continuation<? super Boolean> cont);

   @Nullable
   Object cleanUp(@NotNull Continuation<? super Unit> cont);

   /**
    * The T delivered to cont replaces the value that was passed in.
    */
   @Nullable
   Object migrate(T value, @NotNull Continuation<? super T> cont);
}
