package v4;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * Runs each command immediately on the calling thread. Only the shared instance c exists.
 */
final class a_2 implements Executor {
   @NotNull
   public static final a_2 c = new a_2();

   private a_2() {
   }

   @Override
   public void execute(@NotNull Runnable command) {
      command.run();
   }
}
