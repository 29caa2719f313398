package r4;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class a_2 {
    // Resumes the completion with the failure, then rethrows it.
    private static final void a(Continuation<?> completion, Throwable e) {
        try {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(e));
            // Throwing after resuming makes the failure reach both the completion and the direct
            // caller.
            throw e;
        } catch (Throwable thrown) {
            // The catch also gets the throw just above, so the failure always leaves this method,
            // unchecked.
            throw rethrow(thrown);
        }
    }

    public static final <R, T> void b(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver,
            @NotNull Continuation<? super T> completion, @Nullable Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Creates the coroutine from block, receiver and completion, then intercepts it before
            // it is started.
            Continuation intercepted = v3.b_2.b(v3.b_2.a(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            // Starts the coroutine by resuming it with a successful unit result. onCancellation is
            // passed along unchanged.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            // A failure while creating or starting goes to the completion and is then rethrown.
            a(completion, e);
        }
    }

    public static final void c(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> completion) {
        try {
            Continuation intercepted = v3.b_2.b(continuation);
            Result.Companion companion = Result.Companion;
            // Same start as in b, but without a cancellation handler.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            a(completion, e);
        }
    }

    // Calls b with the cancellation handler left out when bit 4 of the mask is set.
    public static void d(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
        b(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
