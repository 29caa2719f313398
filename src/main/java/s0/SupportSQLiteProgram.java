/*
 * Binds values to a statement's parameters by index, one setter per value type, and is closed as a
 * Closeable.
 */
package s0;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface SupportSQLiteProgram extends Closeable {
    void bindLong(int index, long value);

    void bindBlob(int index, @NotNull byte[] value);

    void bindNull(int index);

    void bindString(int index, @NotNull String value);

    void bindDouble(int index, double value);
}
