/*
 * OkHttp interceptor that loads the session on every request. When a user is present, it sends a
 * copy of the request carrying that user's token in the X-User-Token header; otherwise the
 * original request goes through unchanged.
 */
package com.obreto.carsharefx.core.service;

import androidx.annotation.NonNull;

import com.obreto.carsharefx.authentication.model.Session;
import com.obreto.carsharefx.authentication.repository.SessionRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserTokenInterceptor implements Interceptor {
    private final SessionRepository sessionRepository;

    public UserTokenInterceptor(@NonNull SessionRepository sessionRepository) {
        this.sessionRepository = sessionRepository;
    }

    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Session session = sessionRepository.load();

        // With no session, or a session without a user, no header is added.
        if (session == null || session.user == null) {
            return chain.proceed(chain.request());
        }

        Request request = chain.request();
        // OkHttp's header() replaces any existing X-User-Token value rather than adding a second
        // one.
        Request newRequest = request
                .newBuilder()
                .header("X-User-Token", session.user.token)
                .method(request.method(), request.body())
                .build();

        return chain.proceed(newRequest);
    }
}
