package w;

import androidx.datastore.core.CorruptionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

/**
 * a supplies a T without input. b writes a value to a stream. c reads one back and may raise
 * CorruptionException.
 */
public interface j_2<T> {
   T a();

   @Nullable
   Object b(T value, @NotNull OutputStream output, @NotNull Continuation<? super Unit> cont) throws IOException;

   @Nullable
   Object c(@NotNull InputStream input, @NotNull Continuation<? super T> cont) throws CorruptionException;
}
