package r4;

import b4.p_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q3.l_2;
import q3.m_2;
import q3.q_2;

import q4.j_2;

import u3.d_2;

public final class a_2 {
    // Resumes the completion with the failure, then rethrows it.
    private static final void a(d_2<?> completion, Throwable e) {
        try {
            l_2.a_2 companion = l_2.c;
            completion.resumeWith(l_2.a(m_2.a(e)));
            // Throwing after resuming makes the failure reach both the completion and the direct
            // caller.
            throw e;
        } catch (Throwable thrown) {
            // The catch also gets the throw just above, so the failure always leaves this method,
            // unchecked.
            throw rethrow(thrown);
        }
    }

    public static final <R, T> void b(@NotNull p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver,
            @NotNull d_2<? super T> completion, @Nullable b4.l_2<? super Throwable, q_2> onCancellation) {
        try {
            // Creates the coroutine from block, receiver and completion, then intercepts it before
            // it is started.
            d_2 intercepted = v3.b_2.b(v3.b_2.a(block, receiver, completion));
            l_2.a_2 companion = l_2.c;
            // Starts the coroutine by resuming it with a successful unit result. onCancellation is
            // passed along unchanged.
            j_2.b(intercepted, l_2.a(q_2.a), onCancellation);
        } catch (Throwable e) {
            // A failure while creating or starting goes to the completion and is then rethrown.
            a(completion, e);
        }
    }

    public static final void c(@NotNull d_2<? super q_2> continuation, @NotNull d_2<?> completion) {
        try {
            d_2 intercepted = v3.b_2.b(continuation);
            l_2.a_2 companion = l_2.c;
            // Same start as in b, but without a cancellation handler.
            j_2.c(intercepted, l_2.a(q_2.a), null, 2, null);
        } catch (Throwable e) {
            a(completion, e);
        }
    }

    // Calls b with the cancellation handler left out when bit 4 of the mask is set.
    public static void d(p_2 block, Object receiver, d_2 completion, b4.l_2 onCancellation, int mask, Object unused) {
        b(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
