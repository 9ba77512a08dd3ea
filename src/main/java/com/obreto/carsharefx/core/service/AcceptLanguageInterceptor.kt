/*
 * Sets the Accept-Language header on each outgoing OkHttp request to the locale that
 * internationalization holds at that moment, replacing any value already present, then passes the
 * rebuilt request down the chain.
 */
package com.obreto.carsharefx.core.service

import com.obreto.carsharefx.config.Internationalization
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageInterceptor(
        private val internationalization: Internationalization) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
                .header(ACCEPT_LANGUAGE_HEADER, internationalization.locale)
                .method(request.method(), request.body()).build()
        return chain.proceed(newRequest)
    }

    companion object {

        const val ACCEPT_LANGUAGE_HEADER = "Accept-Language"
    }
}
