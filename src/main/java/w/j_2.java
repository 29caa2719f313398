package w;

import androidx.datastore.core.CorruptionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q3.q_2;

/**
 * a supplies a T without input. b writes a value to a stream. c reads one back and may raise
 * CorruptionException.
 */
public interface j_2<T> {
   T a();

   @Nullable
   Object b(T value, @NotNull OutputStream output, @NotNull u3.d_2<? super q_2> cont) throws IOException;

   @Nullable
   Object c(@NotNull InputStream input, @NotNull u3.d_2<? super T> cont) throws CorruptionException;
}
