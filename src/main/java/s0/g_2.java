package s0;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends Closeable, so an instance can be closed with try-with-resources.
 */
public interface g_2 extends Closeable {
    void B();

    void C(@NotNull String sql, @NotNull Object[] args);

    void D();

    int E(@NotNull String table, int mode, @NotNull ContentValues values, @Nullable String where, @Nullable Object[] whereArgs);

    @NotNull
    Cursor G(@NotNull j_2 query);

    @NotNull
    Cursor L(@NotNull String query);

    void Q();

    void beginTransaction();

    boolean d0();

    boolean g0();

    @Nullable
    String getPath();

    boolean isOpen();

    @Nullable
    List<Pair<String, String>> j();

    void l(@NotNull String sql);

    /**
     * The cancellation signal may be null.
     */
    @NotNull
    Cursor l0(@NotNull j_2 query, @Nullable CancellationSignal signal);

    @NotNull
    k_2 p(@NotNull String sql);
}
