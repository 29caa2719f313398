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
 * getDefaultValue supplies a T without input. writeTo writes a value to a stream. readFrom reads one
 * back and may raise CorruptionException.
 */
public interface Serializer<T> {
   T getDefaultValue();

   @Nullable
   Object writeTo(T value, @NotNull OutputStream output, @NotNull Continuation<? super Unit> cont) throws IOException;

   @Nullable
   Object readFrom(@NotNull InputStream input, @NotNull Continuation<? super T> cont) throws CorruptionException;
}
