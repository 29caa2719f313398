package s0;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

/**
 * Each setter takes the parameter position as its first argument.
 */
public interface i_2 extends Closeable {
    void A(int index, long value);

    void F(int index, @NotNull byte[] value);

    void X(int index);

    void m(int index, @NotNull String value);

    void r(int index, double value);
}
