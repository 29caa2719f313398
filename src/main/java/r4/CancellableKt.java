/*
 * Starts a suspending block, or a ready continuation, through its dispatcher in cancellable mode
 * and resumes it with Unit. If the start itself throws, dispatcherFailure hands the error to the
 * completion as a failed result and then rethrows it unchecked through rethrow.
 */
package r4;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CancellableKt {
    // Resumes the completion with the failure, then rethrows it.
    private static final void dispatcherFailure(Continuation<?> completion, Throwable e) {
        try {
            completion.resumeWith(ResultKt.createFailure(e));
            // Rethrowing after resuming means the caller also sees the error. If resumeWith itself
            // throws, that newer throwable is the one rethrown.
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final <R, T> void startCoroutineCancellable(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver,
            @NotNull Continuation<? super T> completion, @Nullable Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Builds the coroutine from the receiver and completion, then wraps it with the
            // context's interceptor so that resumption goes through the dispatcher.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            dispatcherFailure(completion, e);
        }
    }

    public static final void startCoroutineCancellable(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            // Same start as in the method above, but without a cancellation handler.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            dispatcherFailure(completion, e);
        }
    }

    // Calls startCoroutineCancellable with the cancellation handler left out when bit 4 of the mask is set.
    public static void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
        // For example, mask 4 drops the handler and mask 0 keeps it. The last parameter is not
        // read.
        startCoroutineCancellable(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable, checked or not, leave without a throws
        // clause. The RuntimeException return type only lets callers write throw rethrow(...) so
        // that the statement ends control flow.
        throw (T) thrown;
    }
}
