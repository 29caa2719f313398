package v3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Static entry points that only forward to IntrinsicsKt, with no logic of their own.
 */
public final class b_2 {
   @NotNull
   public static Continuation a(@NotNull Function2 function, Object receiver, @NotNull Continuation completion) {
      return IntrinsicsKt.createCoroutineUnintercepted(function, receiver, completion);
   }

   @NotNull
   public static Continuation b(@NotNull Continuation continuation) {
      return IntrinsicsKt.intercepted(continuation);
   }

   @NotNull
   public static Object c() {
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }
}
