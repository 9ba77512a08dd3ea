/*
 * Persists each booking's key in SharedPreferences as two entries: an issuer entry, and a payload
 * entry whose key prefix depends on the issuer. Saving writes the issuer and then the OtaKeys key
 * or the Liberkee bundle. Loading reads the issuer first to choose which payload type and prefix
 * to deserialize. Deletion clears all three prefixes, either for one booking or for every booking.
 */
package com.obreto.carsharefx.key.repository

import android.content.Context
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.core.repository.SharedPrefsRepository
import com.obreto.carsharefx.key.model.KeyIssuer
import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.model.OtaKeysKey
import com.obreto.carsharefx.key.model.TacsKeyBundle

/**
 * [SharedPrefsKeyRepository] is an implementation of the [KeyRepository] interface. It uses
 * a [Serializer] to store the data in the [SharedPreferences].
 */
class SharedPrefsKeyRepository(serializer: Serializer, context: Context) : SharedPrefsRepository(serializer, context), KeyRepository {

    override fun saveKeyResult(bookingId: String, keyResult: KeyResult) {
        saveKeyIssuer(bookingId, keyResult.issuer())
        when (keyResult) {
            is KeyResult.OtaKeys -> saveKey(bookingId, keyResult.key)
            is KeyResult.Liberkee -> saveKeyBundle(bookingId, keyResult.keyBundle)
        }

    }

    override fun loadKeyResult(bookingId: String): KeyResult? {
        // When loadKeyIssuer gives null, no payload is read and the result is null; a known issuer
        // whose payload entry is missing also yields null.
        return when (loadKeyIssuer(bookingId)) {
            KeyIssuer.OTA_KEYS -> loadKey(bookingId)?.let { KeyResult.OtaKeys(it) }
            KeyIssuer.LIBERKEE -> loadKeyBundle(bookingId)?.let { KeyResult.Liberkee(it) }
            null -> null
        }
    }

    override fun deleteKey(bookingId: String) {
        // Both payload prefixes are removed without consulting the issuer, so the stored issuer
        // entry is not needed to find the payload.
        delete(PREFS_OTA_KEY_PREFIX + bookingId)
        delete(PREFS_HUF_KEY_PREFIX + bookingId)
        delete(PREFS_KEY_ISSUER_PREFIX + bookingId)
    }

    /**
     * Entries under all three prefixes are gathered into one list first, and then each is deleted.
     */
    override fun deleteAllKeys() {
        (getAllKeys(PREFS_OTA_KEY_PREFIX)
                + getAllKeys(PREFS_HUF_KEY_PREFIX)
                + getAllKeys(PREFS_KEY_ISSUER_PREFIX))
                .forEach { delete(it) }

    }

    /**
     * Stores the issuer's string form, which loadKeyIssuer maps back through KeyIssuer.fromString.
     */
    private fun saveKeyIssuer(bookingId: String, issuer: KeyIssuer) = save(PREFS_KEY_ISSUER_PREFIX + bookingId, issuer.issuer)

    private fun loadKeyIssuer(bookingId: String): KeyIssuer? = KeyIssuer.fromString(load(String::class.java, PREFS_KEY_ISSUER_PREFIX + bookingId))

    private fun saveKey(bookingId: String, key: OtaKeysKey) = save(PREFS_OTA_KEY_PREFIX + bookingId, key)

    private fun loadKey(bookingId: String): OtaKeysKey? = load(OtaKeysKey::class.java, PREFS_OTA_KEY_PREFIX + bookingId)

    private fun saveKeyBundle(bookingId: String, keyBundle: TacsKeyBundle) = save(PREFS_HUF_KEY_PREFIX + bookingId, keyBundle)

    private fun loadKeyBundle(bookingId: String): TacsKeyBundle? = load(TacsKeyBundle::class.java, PREFS_HUF_KEY_PREFIX + bookingId)

    companion object {
        // Example: an OtaKeys key for booking "42" lands under "dto::issuer::42" and
        // "dto::key::ota::42".
        private val PREFS_OTA_KEY_PREFIX = "dto::key::ota::"
        private val PREFS_HUF_KEY_PREFIX = "dto::key::huf::"
        private val PREFS_KEY_ISSUER_PREFIX = "dto::issuer::"
    }
}
