package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.key.model.KeyResult

/**
 * [KeyServiceKeyProvider] is part of a [KeyService]. It provides access to the keys of bookings.
 */
interface KeyServiceKeyProvider {

    /**
     * Allows to set a listener to get notified of new keys.
     */
    fun setKeyListener(bookingId: String, keyListener: KeyListener)

    /**
     * Allows to get the currently set [KeyResult] of a given [bookingId].
     */
    fun getKey(bookingId: String): KeyResult?

}
