package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.key.model.KeyIssuer

/**
 * A [BaseKeyService] bound to a single [KeyIssuer].
 */
interface SubKeyService : BaseKeyService {
    /**
     * The issuer supported by this specific [SubKeyService].
     */
    fun issuer(): KeyIssuer

    /**
     * Sets the [KeyServiceProvider] used by this service.
     * @param provider The instance of the [KeyServiceProvider].
     */
    fun setProvider(provider: KeyServiceProvider)
}
