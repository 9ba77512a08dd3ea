/*
 * Stores the active provider code through the inherited shared-preferences save and load helpers,
 * always under one fixed key, so every save and load works on the same entry.
 */
package com.obreto.carsharefx.provider.repository

import android.content.Context
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.core.repository.SharedPrefsRepository
import com.obreto.carsharefx.provider.model.ProviderCode

class SharedPrefsProviderRepository constructor(serializer: Serializer,
                                                context: Context)
  : SharedPrefsRepository(serializer, context)
        ,ProviderRepository {

    override fun saveActiveProviderCode(providerCode: ProviderCode) {
        super.save(PREFS_PROVIDER_CODE_PREFIX, providerCode);
    }

    override fun loadActiveProviderCode(): ProviderCode? {
        // The class is passed so the inherited load can rebuild a ProviderCode from the stored
        // entry.
        return super.load(ProviderCode::class.java, PREFS_PROVIDER_CODE_PREFIX);
    }

    companion object {
        private const val PREFS_PROVIDER_CODE_PREFIX = "dto::provider::code"
    }


}
