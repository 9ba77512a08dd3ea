package com.obreto.carsharefx.key.repository

import com.obreto.carsharefx.core.repository.Repository
import com.obreto.carsharefx.key.model.KeyResult

/**
 * [KeyRepository] stores and loads the keys of bookings.
 */
interface KeyRepository : Repository {

    /**
     * Stores [keyResult] with [bookingId]
     */
    fun saveKeyResult(bookingId: String, keyResult: KeyResult)

    /**
     * Loads the [KeyResult] from [bookingId] or null if not found.
     */
    fun loadKeyResult(bookingId: String): KeyResult?

    /**
     * Deletes all keys of a certain [bookingId].
     */
    fun deleteKey(bookingId: String)

    /**
     * Deletes all keys.
     */
    fun deleteAllKeys()

}
