package w;

import org.jetbrains.annotations.NotNull;

/**
 * Only one instance can exist, INSTANCE, because the constructor is private.
 */
final class UnInitialized extends State<Object> {
   /**
    * Typed as State of Object, so this one instance serves for any T.
    */
   @NotNull
   public static final UnInitialized INSTANCE = new UnInitialized();

   private UnInitialized() {
      super(null);
   }
}
