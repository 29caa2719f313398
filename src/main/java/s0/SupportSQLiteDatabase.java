/*
 * Declares a closeable SQLite database handle. It covers running SQL with or without bound
 * arguments, querying by string or by query object, updates, transactions, statement compilation,
 * and access to the path and attached databases.
 */
package s0;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SupportSQLiteDatabase extends Closeable {
    void B();

    void execSQL(@NotNull String sql, @NotNull Object[] args);

    void D();

    /**
     * where and whereArgs are nullable, while table and values must be non-null.
     */
    int update(@NotNull String table, int mode, @NotNull ContentValues values, @Nullable String where, @Nullable Object[] whereArgs);

    @NotNull
    Cursor query(@NotNull SupportSQLiteQuery query);

    @NotNull
    Cursor query(@NotNull String query);

    void Q();

    void beginTransaction();

    boolean d0();

    boolean g0();

    @Nullable
    String getPath();

    boolean isOpen();

    @Nullable
    List<Pair<String, String>> getAttachedDbs();

    void execSQL(@NotNull String sql);

    /**
     * Takes an optional CancellationSignal, and the annotations promise a non-null cursor in
     * return.
     */
    @NotNull
    Cursor query(@NotNull SupportSQLiteQuery query, @Nullable CancellationSignal signal);

    @NotNull
    SupportSQLiteStatement compileStatement(@NotNull String sql);
}
