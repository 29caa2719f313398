/*
 * Closes a resource at the end of a block that may have failed. With no earlier error, a failure
 * in close propagates. Otherwise the close failure is added as suppressed to the original cause.
 * Any throwable leaves undeclared through sneakyThrow.
 */
package util.io;

import java.io.Closeable;

import org.jetbrains.annotations.Nullable;

import kotlin.ExceptionsKt;

public final class CloseableKt {
    public static final void closeFinally(@Nullable Closeable closeable, @Nullable Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        // The original cause stays the primary error; the caller is expected to
                        // rethrow it.
                        ExceptionsKt.addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
