package net.jalvovia;

import k5.w_2;
import k5.y_2;

import b5.f_2;

import http.a0_2;
import http.c0_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HttpCodec {

    @NotNull
    w_2 createRequestBody(@NotNull a0_2 request, long contentLength);

    void writeRequestHeaders(@NotNull a0_2 request);

    void flushRequest();

    void finishRequest();

    @Nullable
    c0_2.a_2 readResponseHeaders(boolean expectContinue) ;

    @NotNull
    y_2 openResponseBody(@NotNull c0_2 response);

    void cancel();

    @NotNull
    f_2 codecTimeout();

    long readResponseSize(@NotNull c0_2 response);
}
