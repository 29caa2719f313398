package w;

import org.jetbrains.annotations.NotNull;

/**
 * Only one instance can exist, a, because the constructor is private.
 */
final class n_2 extends m_2<Object> {
   @NotNull
   public static final n_2 a = new n_2();

   private n_2() {
      super(null);
   }
}
