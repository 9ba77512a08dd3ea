/*
 * Stamps each outgoing request with a random UUID in X-Request-Id, replacing any value already
 * set.
 */
package com.obreto.carsharefx.core.service

import java.io.IOException
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class RequestIdInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        // The id is generated inside intercept, so each request gets its own id.
        val modifiedRequest = request.newBuilder()
                .header(REQUEST_ID_HEADER, UUID.randomUUID().toString())
                .method(request.method(), request.body()).build()

        return chain.proceed(modifiedRequest)
    }

    companion object {

        const val REQUEST_ID_HEADER = "X-Request-Id"
    }

}
