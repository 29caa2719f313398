/*
 * Handle for one HTTP request: run it synchronously, enqueue it with a Callback, or cancel it;
 * Factory makes one from an okhttp Request.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public interface Call extends Cloneable {

    void cancel();

    void enqueue(@NotNull Callback callback);

    @NotNull
    Response execute();

    interface Factory {
        @NotNull
        Call newCall(@NotNull Request request);
    }
}
