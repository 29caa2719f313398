/*
 * Declares the steps of an HTTP exchange over an OkHttp connection: writing request headers and
 * body, flushing and finishing the request, reading response headers, body and size, and
 * cancelling.
 */
package net.jalvovia;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpCodec {

    @NotNull
    Sink createRequestBody(@NotNull Request request, long contentLength);

    void writeRequestHeaders(@NotNull Request request);

    void flushRequest();

    void finishRequest();

    /**
     * May return null, as the annotation allows.
     */
    @Nullable
    Response.Builder readResponseHeaders(boolean expectContinue) ;

    @NotNull
    Source openResponseBody(@NotNull Response response);

    void cancel();

    @NotNull
    RealConnection getConnection();

    long readResponseSize(@NotNull Response response);
}
