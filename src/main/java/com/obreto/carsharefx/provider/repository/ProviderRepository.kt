/*
 * Contract for saving and reading back the single active provider code.
 */
package com.obreto.carsharefx.provider.repository

import com.obreto.carsharefx.core.repository.Repository
import com.obreto.carsharefx.provider.model.ProviderCode

interface ProviderRepository : Repository {
    fun saveActiveProviderCode(providerCode: ProviderCode)
    /**
     * The result is nullable, so callers must handle a missing code.
     */
    fun loadActiveProviderCode(): ProviderCode?
}
