/*
 * Interceptor turns a Chain into a Response; the Chain exposes its Request and its Call, and
 * proceed forwards a request onward.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public interface Interceptor {
    @NotNull
    Response intercept(@NotNull Chain chain);

    interface Chain {

        @NotNull
        Request request();

        @NotNull
        Response proceed(@NotNull Request request);

        @NotNull
        Call call();
    }
}
