/*
 * Provider operations whose streams carry a Result that wraps either the value or an error.
 */
package com.obreto.carsharefx.provider.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.provider.model.ProviderCode
import rx.Observable

interface ProviderService {
    fun validateProviderCode(providerCode: ProviderCode) : Observable<Result<Boolean>>
    fun getProviderName(providerCode: ProviderCode): Observable<Result<String>>
}
