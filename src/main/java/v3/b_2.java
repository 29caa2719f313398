package v3;

import app.function.p_2;

import org.jetbrains.annotations.NotNull;

/**
 * Static entry points that only forward to c_2 and d_2, with no logic of their own.
 */
public final class b_2 extends d_2 {
   @NotNull
   public static u3.d_2 a(@NotNull p_2 function, Object receiver, @NotNull u3.d_2 completion) {
      return c_2.a(function, receiver, completion);
   }

   @NotNull
   public static u3.d_2 b(@NotNull u3.d_2 continuation) {
      return c_2.b(continuation);
   }

   @NotNull
   public static Object c() {
      return d_2.c();
   }
}
