/*
 * OkHttp interceptor that writes two debug lines per call through the injected Logger under the
 * given tag. The first is written before the request is sent and holds the X-Request-Id header,
 * method, URL and body text. The second is written after the response arrives and holds the same
 * id, the status code, the URL and the elapsed milliseconds.
 */
package com.obreto.carsharefx.core.service;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.obreto.carsharefx.util.Logger;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Logger logger;

    private final String tag;

    public LoggingInterceptor(@NonNull Logger logger, @NonNull String tag) {
        super();

        this.logger = logger;
        this.tag = tag;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String body = getBody(request);

        // When the X-Request-Id header is absent, header() returns null and String.format prints
        // "null" in its place.
        logger.d(tag, String.format("%s ---> HTTP %s %s\n%s",
                request.header("X-Request-Id"), request.method(), request.url().toString(), body));

        // A monotonic clock is used, so changes to the wall clock do not affect the duration. A
        // call taking 1,250,000 ns is reported as 1ms because toMillis truncates.
        long t1 = SystemClock.elapsedRealtimeNanos();

        // If proceed throws, the IOException propagates and the response line is never logged.
        Response response = chain.proceed(request);

        long t2 = SystemClock.elapsedRealtimeNanos();
        long duration = t2 - t1;
        long millis = TimeUnit.NANOSECONDS.toMillis(duration);

        logger.d(
                tag,
                String.format(Locale.ENGLISH, "%s <--- HTTP %d %s (%dms)",
                        request.header("X-Request-Id"), response.code(), request.url(), millis)
        );

        return response;
    }

    // Request bodies are never logged.
    private String getBody(@NonNull Request request) throws IOException {
        return "";
    }
}
