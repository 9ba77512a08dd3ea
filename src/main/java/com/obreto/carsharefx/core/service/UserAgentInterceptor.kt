/*
 * Replaces the User-Agent header of each request with one built from the app version, stage, build
 * number, tenant and OS version given at construction.
 */
package com.obreto.carsharefx.core.service

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
        private val appVersion: String,
        private val stage: String,
        private val buildNr: String,
        private val tenant: String,
        private val osVersion: String
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // For example, version 2.1, stage prod, build 42, tenant x and OS 13 give carsharefx/2.1
        // (prod; Build 42; x; Android 13).
        val userAgent = "$BASIC_USER_AGENT/$appVersion ($stage; Build $buildNr; $tenant; Android $osVersion)"

        val request = chain.request()

        val modifiedRequest = request.newBuilder()
                .header(USER_AGENT_HEADER, userAgent)
                .method(request.method(), request.body()).build()

        return chain.proceed(modifiedRequest)
    }

    companion object {

        private const val BASIC_USER_AGENT = "carsharefx"
        const val USER_AGENT_HEADER = "User-Agent"
    }

}
