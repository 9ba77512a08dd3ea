package com.obreto.carsharefx.key.repository

import android.content.Context
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.core.repository.SharedPrefsRepository
import com.obreto.carsharefx.key.model.OtaKeysCredentials

/**
 * [SharedPrefsOtaKeysCredentialsRepository] is an implementation of the [OtaKeysCredentialsRepository] interface. It uses
 * a [Serializer] to store the credentials in the [SharedPreferences].
 */
class SharedPrefsOtaKeysCredentialsRepository(serializer: Serializer, context: Context) : SharedPrefsRepository(serializer, context), OtaKeysCredentialsRepository {

    /**
     * Calls the inherited two-argument save, not itself.
     */
    override fun save(credentials: OtaKeysCredentials) = save(PREFS_OTA_CREDENTIALS, credentials)

    override fun load(): OtaKeysCredentials? = load(OtaKeysCredentials::class.java, PREFS_OTA_CREDENTIALS)

    override fun delete() = delete(PREFS_OTA_CREDENTIALS)

    companion object {
        // One fixed entry without a booking id, so saving new credentials overwrites the previous
        // ones and delete clears them all.
        private val PREFS_OTA_CREDENTIALS = "dto::credentials::ota"
    }
}
