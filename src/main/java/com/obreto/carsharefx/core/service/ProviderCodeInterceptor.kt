/*
 * Adds the active provider's code as an X-Provider-Code header to outgoing requests when provider
 * codes are enabled in the config.
 */
package com.obreto.carsharefx.core.service

import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.provider.repository.ProviderRepository
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ProviderCodeInterceptor(
        private val providerRepository: ProviderRepository,
        private val config: Config
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var providerCode = providerRepository.loadActiveProviderCode()
        // When the feature is off or there is no active provider, the request goes on unchanged.
        if (!config.providerCodesEnabled || providerCode == null) return chain.proceed(request)
        // addHeader appends, so a header of this name that is already present stays alongside the
        // new one.
        request = request.newBuilder()

                .addHeader(PROVIDER_HEADER, providerCode.providerCode)
                .method(request.method(), request.body()).build()
        return chain.proceed(request)
    }

    companion object {
        const val PROVIDER_HEADER = "X-Provider-Code"
    }
}
