package v4;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * Runs each command immediately on the calling thread. Only the shared instance INSTANCE exists.
 */
final class DirectExecutor implements Executor {
   @NotNull
   public static final DirectExecutor INSTANCE = new DirectExecutor();

   private DirectExecutor() {
   }

   @Override
   public void execute(@NotNull Runnable command) {
      // This runs synchronously, so anything the command throws reaches the caller of execute.
      command.run();
   }
}
